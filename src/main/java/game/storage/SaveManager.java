/*
 * Saves and restores player progress as a binary file named saveName, kept in external storage
 * when it is mounted and in the app's private files otherwise. saveGame and loadGame pick the
 * location, open the streams and hand off to writeSave and readSave, which only do work for the
 * name "CLGAMEGLORYWARII"; any other name writes an empty file and reads nothing. readSave must
 * consume fields in exactly the order writeSave produces them, since nothing in the file marks
 * field boundaries. Both sides share static state on CGame, BattleState and RateDialog, and reads
 * go through saveState before being copied into CGame.player.
 */
package game.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.BitmapLoader;
import game.CGame;
import game.ItemEntry;
import game.actor.BattleState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class SaveManager {
    public static byte[][] slotBuffers = new byte[2][16];
    public static boolean[] slotFlags = new boolean[2];
    /**
     * Staging object that readSave fills before CGame.player.copyFrom copies it in; it is reused
     * across loads.
     */
    public static BattleState saveState = new BattleState();
    /**
     * Reads the game save in the order writeSave writes it, storing most values straight into
     * static fields as it goes; an exception part way leaves the earlier fields already replaced.
     */
    private static void readSave(String saveName,
            DataInputStream dataInputStream) throws IOException {
        if (saveName.equals("CLGAMEGLORYWARII")) {
            System.out.println("-------read DB_NAME_GAME--------");
            CGame.levelIndex = dataInputStream.readInt();
            // Keeps a copy of the loaded level index in a separate field.
            CGame.savedLevelIndex = CGame.levelIndex;
            com.engine.battle.BattleState.firstValues = BitmapLoader.readValues(dataInputStream);
            com.engine.battle.BattleState.secondValues = BitmapLoader.readValues(dataInputStream);
            com.engine.battle.BattleState.thirdValues = BitmapLoader.readValues(dataInputStream);
            CGame.selectedHero = dataInputStream.readByte();
            CGame.stageFlags = BitmapLoader.readFlags(dataInputStream);
            BattleState.statsHero1 = BitmapLoader.readStats(dataInputStream);
            BattleState.statsHero2 = BitmapLoader.readStats(dataInputStream);
            BattleState.statsHero3 = BitmapLoader.readStats(dataInputStream);
            // The loaded hero number picks which of the three stat sets saveState uses; a value
            // outside 0 to 2 leaves saveState.stats as it was.
            if (CGame.selectedHero == 0) {
                saveState.stats = BattleState.statsHero1;
            } else if (CGame.selectedHero == 1) {
                saveState.stats = BattleState.statsHero2;
            } else if (CGame.selectedHero == 2) {
                saveState.stats = BattleState.statsHero3;
            }
            // These two counters go to saveState and reach the player only through copyFrom at the
            // end.
            saveState.firstCounter = dataInputStream.readInt();
            saveState.secondCounter = dataInputStream.readInt();
            CGame.optionFlag = dataInputStream.readBoolean();
            CGame.player.setCoins(dataInputStream.readInt());
            CGame.player.setGems(dataInputStream.readInt());
            CGame.player.setWeaponLevel(dataInputStream.readInt());
            CGame.player.setEnergy(dataInputStream.readInt());
            CGame.goldCount = dataInputStream.readInt();
            CGame.killCount = dataInputStream.readInt();
            CGame.skillCount = dataInputStream.readInt();
            CGame.gemCount = dataInputStream.readInt();
            CGame.honorCount = dataInputStream.readInt();
            CGame.toolCount = dataInputStream.readInt();
            RateDialog.slotStates = BitmapLoader.readValues(dataInputStream);
            BattleState.levelTable = BitmapLoader.readTable(dataInputStream);
            BattleState.levelIndex = dataInputStream.readShort();
            RateDialog.levelStates = BitmapLoader.readValues(dataInputStream);
            int size = dataInputStream.readInt();
            // Items are keyed by the text of props[3], so two stored items with the same props[3]
            // leave only the later one; each stored item holds props followed by stats.
            saveState.items = new Hashtable();
            for (int i = 0; i < size; i++) {
                ItemEntry item = new ItemEntry();
                item.props = BitmapLoader.readValues(dataInputStream);
                item.stats = BitmapLoader.readValues(dataInputStream);
                saveState.items.put(String.valueOf(item.props[3]), item);
            }
            size = dataInputStream.readInt();
            saveState.bagItems = new Hashtable();
            // Bag items store only props, with no stats array.
            for (int i = 0; i < size; i++) {
                ItemEntry item = new ItemEntry();
                item.props = BitmapLoader.readValues(dataInputStream);
                saveState.bagItems.put(String.valueOf(item.props[3]), item);
            }
            saveState.primaryItem = new ItemEntry();
            saveState.secondaryItem = new ItemEntry();
            saveState.tertiaryItem = new ItemEntry();
            saveState.primaryItem.props = BitmapLoader.readValues(dataInputStream);
            saveState.secondaryItem.props = BitmapLoader
                    .readValues(dataInputStream);
            saveState.tertiaryItem.props = BitmapLoader.readValues(dataInputStream);
            // The primary item's props[4] is forced to at least 1 and the other two to at least 0:
            // a stored 0 becomes 1 for primary, a stored -2 becomes 0 for the others.
            if (saveState.primaryItem.props[4] <= 0) {
                saveState.primaryItem.props[4] = 1;
            }
            if (saveState.secondaryItem.props[4] < 0) {
                saveState.secondaryItem.props[4] = 0;
            }
            if (saveState.tertiaryItem.props[4] < 0) {
                saveState.tertiaryItem.props[4] = 0;
            }
            CGame.primaryLevels = BitmapLoader
                    .readFlags(dataInputStream);
            CGame.secondaryLevels = BitmapLoader
                    .readFlags(dataInputStream);
            CGame.tertiaryLevels = BitmapLoader
                    .readFlags(dataInputStream);
            // Runs last so the player receives the clamped item values and the tables read above.
            CGame.player.copyFrom(saveState);
            System.out.println("-------read end--------");
        } else if (!saveName.equals("GLORYWARIII_CONFIG")
                && !saveName.equals("GLORYWARIII_CLEAR_GAME")) {
            saveName.equals("GLORYWARIII_JOIN");
        }
    }

    /**
     * Writes the game save; every field here must match, in type and position, a read in readSave.
     */
    private static void writeSave(String saveName,
            DataOutputStream dataOutputStream) throws IOException {
        if (saveName.equals("CLGAMEGLORYWARII")) {
            System.out.println("-------write DB_NAME_GAME--------");
            dataOutputStream.writeInt(CGame.levelIndex);
            BitmapLoader.write(com.engine.battle.BattleState.firstValues,
                    dataOutputStream);
            BitmapLoader.write(com.engine.battle.BattleState.secondValues,
                    dataOutputStream);
            BitmapLoader.write(com.engine.battle.BattleState.thirdValues,
                    dataOutputStream);
            dataOutputStream.writeByte(CGame.selectedHero);
            BitmapLoader.write(CGame.stageFlags,
                    dataOutputStream);
            // Each case first copies the player's live stats into the selected hero's slot when
            // CGame.statsChanged is set and clears the flag; all three hero stat sets are then
            // written in the same fixed order.
            switch (CGame.selectedHero) {
            case 0:
                if (CGame.statsChanged) {
                    BattleState.statsHero1 = CGame.player.stats;
                    CGame.statsChanged = false;
                }
                BitmapLoader.write(BattleState.statsHero1, dataOutputStream);
                BitmapLoader.write(BattleState.statsHero2,
                        dataOutputStream);
                BitmapLoader.write(BattleState.statsHero3, dataOutputStream);
                break;
            case 1:
                if (CGame.statsChanged) {
                    BattleState.statsHero2 = CGame.player.stats;
                    CGame.statsChanged = false;
                }
                BitmapLoader.write(BattleState.statsHero1, dataOutputStream);
                BitmapLoader.write(BattleState.statsHero2,
                        dataOutputStream);
                BitmapLoader.write(BattleState.statsHero3, dataOutputStream);
                break;
            case 2:
                if (CGame.statsChanged) {
                    BattleState.statsHero3 = CGame.player.stats;
                    CGame.statsChanged = false;
                }
                BitmapLoader.write(BattleState.statsHero1, dataOutputStream);
                BitmapLoader.write(BattleState.statsHero2,
                        dataOutputStream);
                BitmapLoader.write(BattleState.statsHero3, dataOutputStream);
                break;
            // A hero number outside 0 to 2 is treated like hero 0.
            default:
                if (CGame.statsChanged) {
                    BattleState.statsHero1 = CGame.player.stats;
                    CGame.statsChanged = false;
                }
                BitmapLoader.write(BattleState.statsHero1, dataOutputStream);
                BitmapLoader.write(BattleState.statsHero2,
                        dataOutputStream);
                BitmapLoader.write(BattleState.statsHero3, dataOutputStream);
                break;
            }

            // Read back by readSave into saveState.firstCounter and secondCounter.
            dataOutputStream.writeInt(CGame.player.firstCounter);
            dataOutputStream.writeInt(CGame.player.secondCounter);
            dataOutputStream.writeBoolean(CGame.optionFlag);
            dataOutputStream.writeInt(CGame.player.getCoins());
            dataOutputStream.writeInt(CGame.player.getGems());
            dataOutputStream.writeInt(CGame.player.syncSkillCount());
            dataOutputStream.writeInt(CGame.player.getEnergy());
            dataOutputStream.writeInt(CGame.goldCount);
            dataOutputStream.writeInt(CGame.killCount);
            dataOutputStream.writeInt(CGame.skillCount);
            dataOutputStream.writeInt(CGame.gemCount);
            dataOutputStream.writeInt(CGame.honorCount);
            dataOutputStream.writeInt(CGame.toolCount);
            BitmapLoader.write(RateDialog.slotStates,
                    dataOutputStream);
            BitmapLoader.write(BattleState.levelTable, dataOutputStream);
            dataOutputStream.writeShort(BattleState.levelIndex);
            BitmapLoader.write(RateDialog.levelStates,
                    dataOutputStream);
            // The count is written first so readSave knows how many records follow; enumeration
            // order is unspecified, which does not matter because readSave keys each item by
            // props[3].
            Enumeration keys = CGame.player.items.keys();
            dataOutputStream.writeInt(CGame.player.items.size());
            while (keys.hasMoreElements()) {
                ItemEntry item = (ItemEntry) CGame.player.items.get(keys
                        .nextElement());
                BitmapLoader.write(item.props, dataOutputStream);
                BitmapLoader.write(item.stats, dataOutputStream);
            }
            Enumeration bagKeys = CGame.player.bagItems.keys();
            dataOutputStream.writeInt(CGame.player.bagItems.size());
            while (bagKeys.hasMoreElements()) {
                ItemEntry item = (ItemEntry) CGame.player.bagItems.get(bagKeys
                        .nextElement());
                BitmapLoader.write(item.props, dataOutputStream);
            }
            // Sets props[4] from the highest set flag among indices 3 down to 0: flags true, true,
            // false, false give 2; with no flag set props[4] is left unchanged. These writes
            // change the live player items, not only the file, and each flag array needs at least
            // four entries.
            if (CGame.secondaryLevels[3]) {
                CGame.player.secondaryItem.props[4] = 4;
            } else if (CGame.secondaryLevels[2]) {
                CGame.player.secondaryItem.props[4] = 3;
            } else if (CGame.secondaryLevels[1]) {
                CGame.player.secondaryItem.props[4] = 2;
            } else if (CGame.secondaryLevels[0]) {
                CGame.player.secondaryItem.props[4] = 1;
            }
            if (CGame.tertiaryLevels[3]) {
                CGame.player.tertiaryItem.props[4] = 4;
            } else if (CGame.tertiaryLevels[2]) {
                CGame.player.tertiaryItem.props[4] = 3;
            } else if (CGame.tertiaryLevels[1]) {
                CGame.player.tertiaryItem.props[4] = 2;
            } else if (CGame.tertiaryLevels[0]) {
                CGame.player.tertiaryItem.props[4] = 1;
            }
            if (CGame.primaryLevels[3]) {
                CGame.player.primaryItem.props[4] = 4;
            } else if (CGame.primaryLevels[2]) {
                CGame.player.primaryItem.props[4] = 3;
            } else if (CGame.primaryLevels[1]) {
                CGame.player.primaryItem.props[4] = 2;
            } else if (CGame.primaryLevels[0]) {
                CGame.player.primaryItem.props[4] = 1;
            }
            BitmapLoader.write(CGame.player.primaryItem.props,
                    dataOutputStream);
            BitmapLoader.write(CGame.player.secondaryItem.props,
                    dataOutputStream);
            BitmapLoader.write(CGame.player.tertiaryItem.props,
                    dataOutputStream);
            BitmapLoader.write(CGame.primaryLevels, dataOutputStream);
            BitmapLoader.write(CGame.secondaryLevels, dataOutputStream);
            BitmapLoader.write(CGame.tertiaryLevels, dataOutputStream);
            System.out.println("-------write end--------");
        } else if (!saveName.equals("GLORYWARIII_CONFIG")
                && !saveName.equals("GLORYWARIII_CLEAR_GAME")) {
            saveName.equals("GLORYWARIII_JOIN");
        }
    }

    /**
     * Probes the private files directory by opening the file; when it is absent, openFileInput
     * throws FileNotFoundException, which is caught and printed, giving false.
     */
    private static boolean fileExists(Context context, String saveName) {
        try {
            FileInputStream stream = context.openFileInput(saveName);
            if (stream != null) {
                stream.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks the same place saveGame writes to: the external storage root when it is mounted,
     * otherwise private storage; any exception counts as no save.
     */
    public static boolean hasSave(String saveName) {
        boolean result = true;
        try {
            // The external and private stores are never both checked; a save kept in private
            // storage reads as missing while external storage is mounted.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                EngineActivity.instance.getFileStreamPath(saveName);
                if (!fileExists(CGame.appContext, saveName)) {
                    return false;
                }
            } else if (!new File(Environment.getExternalStorageDirectory(),
                    saveName).exists()) {
                return false;
            } else {
                Log.v("Tavi", "有存档");
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Writes the save and reports success; any exception, such as unwritable storage, returns
     * false and may leave a truncated file behind.
     */
    public static boolean saveGame(String saveName) {
        boolean result = true;
        FileOutputStream fileOutputStream;
        DataOutputStream dataOutputStream;
        try {
            // openFileOutput with MODE_PRIVATE truncates any existing file before writeSave runs.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                FileOutputStream internalStream = EngineActivity.instance
                        .openFileOutput(saveName, Context.MODE_PRIVATE);
                DataOutputStream internalOutput = new DataOutputStream(
                        internalStream);
                try {
                    writeSave(saveName, internalOutput);
                    // Closing the data stream first closes the file stream under it; the finally
                    // block then closes it again, which has no further effect.
                    internalOutput.close();
                } finally {
                    internalStream.close();
                }
                internalOutput = null;
                internalStream = null;
            } else {
                Log.v("Tavi", "写入，有SD卡");
                File saveFile = new File(
                        Environment.getExternalStorageDirectory(), saveName);
                // FileOutputStream creates the file anyway; when the file exists, opening it
                // truncates the old save.
                if (!saveFile.exists()) {
                    saveFile.createNewFile();
                }
                fileOutputStream = new FileOutputStream(saveFile);
                dataOutputStream = new DataOutputStream(fileOutputStream);
                try {
                    // DataOutputStream keeps no buffer, so every write has reached the file stream
                    // before the finally block closes it.
                    writeSave(saveName, dataOutputStream);
                } finally {
                    fileOutputStream.close();
                }
                fileOutputStream = null;
                dataOutputStream.close();
                dataOutputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Loads the save from external storage when it is mounted and from private storage otherwise;
     * returns true once readSave finishes, even if the name made it read nothing.
     */
    public static boolean loadGame(String saveName) {
        FileInputStream internalStream;
        DataInputStream inputStream;
        boolean result = false;
        boolean isSdPresent = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Log.v("Tavi", "读取，有SD卡");
            isSdPresent = true;
        }
        // With external storage mounted, a missing file there returns false at once without
        // checking private storage.
        if (isSdPresent) {
            try {
                File saveFile = new File(
                        Environment.getExternalStorageDirectory(), saveName);
                if (!saveFile.exists()) {
                    return false;
                }
                FileInputStream fileInputStream = new FileInputStream(saveFile);
                DataInputStream dataInputStream = new DataInputStream(
                        fileInputStream);
                try {
                    readSave(saveName, dataInputStream);
                } finally {
                    fileInputStream.close();
                }
                fileInputStream = null;
                dataInputStream.close();
                dataInputStream = null;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        }
        try {
            // Throws FileNotFoundException when there is no private save, which the catch turns
            // into false.
            internalStream = EngineActivity.instance.openFileInput(saveName);
            if (internalStream != null) {
                inputStream = new DataInputStream(internalStream);
                try {
                    readSave(saveName, inputStream);
                } finally {
                    internalStream.close();
                }
                internalStream = null;
                inputStream.close();
                inputStream = null;
                result = true;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
