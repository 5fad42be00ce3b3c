package game.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.BitmapLoader;
import game.CGame;
import game.ItemEntry;
import game.actor.Hero;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;

public final class SaveManager {
    public static byte[][] slotBuffers = ((byte[][]) Array.newInstance(
            Byte.TYPE, 2, 16));
    public static boolean[] slotFlags = new boolean[2];
    public static Hero saveState = new Hero();
    private static void readSave(String saveName,
            DataInputStream dataInputStream) throws IOException {
        if (saveName.equals("CLGAMEGLORYWARII")) {
            System.out.println("-------read DB_NAME_GAME--------");
            CGame.levelIndex = dataInputStream.readInt();
            CGame.savedLevelIndex = CGame.levelIndex;
            com.engine.battle.BattleState.firstValues = BitmapLoader.readValues(dataInputStream);
            com.engine.battle.BattleState.secondValues = BitmapLoader.readValues(dataInputStream);
            com.engine.battle.BattleState.thirdValues = BitmapLoader.readValues(dataInputStream);
            CGame.difficulty = dataInputStream.readByte();
            CGame.stageFlags = BitmapLoader.readFlags(dataInputStream);
            Hero.statsEasy = BitmapLoader.readStats(dataInputStream);
            Hero.statsNormal = BitmapLoader.readStats(dataInputStream);
            Hero.statsHard = BitmapLoader.readStats(dataInputStream);
            if (CGame.difficulty == 0) {
                saveState.currentStats = Hero.statsEasy;
            } else if (CGame.difficulty == 1) {
                saveState.currentStats = Hero.statsNormal;
            } else if (CGame.difficulty == 2) {
                saveState.currentStats = Hero.statsHard;
            }
            saveState.firstCounter = dataInputStream.readInt();
            saveState.secondCounter = dataInputStream.readInt();
            CGame.optionFlag = dataInputStream.readBoolean();
            CGame.hero.setCoins(dataInputStream.readInt());
            CGame.hero.setGems(dataInputStream.readInt());
            CGame.hero.setWeaponLevel(dataInputStream.readInt());
            CGame.hero.setEnergy(dataInputStream.readInt());
            CGame.goldCount = dataInputStream.readInt();
            CGame.itemCount = dataInputStream.readInt();
            CGame.skillCount = dataInputStream.readInt();
            CGame.gemCount = dataInputStream.readInt();
            CGame.honorCount = dataInputStream.readInt();
            CGame.toolCount = dataInputStream.readInt();
            RateDialog.firstValues = BitmapLoader.readValues(dataInputStream);
            Hero.levelTable = BitmapLoader.readTable(dataInputStream);
            Hero.levelIndex = dataInputStream.readShort();
            RateDialog.secondValues = BitmapLoader.readValues(dataInputStream);
            int size = dataInputStream.readInt();
            saveState.items = new Hashtable();
            for (int i = 0; i < size; i++) {
                ItemEntry item = new ItemEntry();
                item.meta = BitmapLoader.readValues(dataInputStream);
                item.stats = BitmapLoader.readValues(dataInputStream);
                saveState.items.put(new StringBuilder(String
                        .valueOf(item.meta[3])).toString(), item);
            }
            size = dataInputStream.readInt();
            saveState.bagItems = new Hashtable();
            for (int i = 0; i < size; i++) {
                ItemEntry item = new ItemEntry();
                item.meta = BitmapLoader.readValues(dataInputStream);
                saveState.bagItems.put(new StringBuilder(String
                        .valueOf(item.meta[3])).toString(), item);
            }
            saveState.primaryItem = new ItemEntry();
            saveState.secondaryItem = new ItemEntry();
            saveState.tertiaryItem = new ItemEntry();
            saveState.primaryItem.meta = BitmapLoader.readValues(dataInputStream);
            saveState.secondaryItem.meta = BitmapLoader
                    .readValues(dataInputStream);
            saveState.tertiaryItem.meta = BitmapLoader.readValues(dataInputStream);
            if (saveState.primaryItem.meta[4] <= 0) {
                saveState.primaryItem.meta[4] = 1;
            }
            if (saveState.secondaryItem.meta[4] < 0) {
                saveState.secondaryItem.meta[4] = 0;
            }
            if (saveState.tertiaryItem.meta[4] < 0) {
                saveState.tertiaryItem.meta[4] = 0;
            }
            CGame.primaryLevels = BitmapLoader
                    .readFlags(dataInputStream);
            CGame.secondaryLevels = BitmapLoader
                    .readFlags(dataInputStream);
            CGame.tertiaryLevels = BitmapLoader
                    .readFlags(dataInputStream);
            CGame.hero.copyFrom(saveState);
            System.out.println("-------read end--------");
        } else if (!saveName.equals("GLORYWARIII_CONFIG")
                && !saveName.equals("GLORYWARIII_CLEAR_GAME")) {
            saveName.equals("GLORYWARIII_JOIN");
        }
    }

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
            dataOutputStream.writeByte(CGame.difficulty);
            BitmapLoader.write(CGame.stageFlags,
                    dataOutputStream);
            switch (CGame.difficulty) {
            case 0:
                if (CGame.statsChanged) {
                    Hero.statsEasy = CGame.hero.currentStats;
                    CGame.statsChanged = false;
                }
                BitmapLoader.write(Hero.statsEasy, dataOutputStream);
                BitmapLoader.write(Hero.statsNormal,
                        dataOutputStream);
                BitmapLoader.write(Hero.statsHard, dataOutputStream);
                break;
            case 1:
                if (CGame.statsChanged) {
                    Hero.statsNormal = CGame.hero.currentStats;
                    CGame.statsChanged = false;
                }
                BitmapLoader.write(Hero.statsEasy, dataOutputStream);
                BitmapLoader.write(Hero.statsNormal,
                        dataOutputStream);
                BitmapLoader.write(Hero.statsHard, dataOutputStream);
                break;
            case 2:
                if (CGame.statsChanged) {
                    Hero.statsHard = CGame.hero.currentStats;
                    CGame.statsChanged = false;
                }
                BitmapLoader.write(Hero.statsEasy, dataOutputStream);
                BitmapLoader.write(Hero.statsNormal,
                        dataOutputStream);
                BitmapLoader.write(Hero.statsHard, dataOutputStream);
                break;
            default:
                if (CGame.statsChanged) {
                    Hero.statsEasy = CGame.hero.currentStats;
                    CGame.statsChanged = false;
                }
                BitmapLoader.write(Hero.statsEasy, dataOutputStream);
                BitmapLoader.write(Hero.statsNormal,
                        dataOutputStream);
                BitmapLoader.write(Hero.statsHard, dataOutputStream);
                break;
            }

            dataOutputStream.writeInt(CGame.hero.firstCounter);
            dataOutputStream.writeInt(CGame.hero.secondCounter);
            dataOutputStream.writeBoolean(CGame.optionFlag);
            dataOutputStream.writeInt(CGame.hero.loadSecondaryAnim());
            dataOutputStream.writeInt(CGame.hero.loadTertiaryAnim());
            dataOutputStream.writeInt(CGame.hero.resetAllActions());
            dataOutputStream.writeInt(CGame.hero.clampHp());
            dataOutputStream.writeInt(CGame.goldCount);
            dataOutputStream.writeInt(CGame.itemCount);
            dataOutputStream.writeInt(CGame.skillCount);
            dataOutputStream.writeInt(CGame.gemCount);
            dataOutputStream.writeInt(CGame.honorCount);
            dataOutputStream.writeInt(CGame.toolCount);
            BitmapLoader.write(RateDialog.firstValues,
                    dataOutputStream);
            BitmapLoader.write(Hero.levelTable, dataOutputStream);
            dataOutputStream.writeShort(Hero.levelIndex);
            BitmapLoader.write(RateDialog.secondValues,
                    dataOutputStream);
            Enumeration keys = CGame.hero.items.keys();
            dataOutputStream.writeInt(CGame.hero.items.size());
            while (keys.hasMoreElements()) {
                ItemEntry item = (ItemEntry) CGame.hero.items.get(keys
                        .nextElement());
                BitmapLoader.write(item.meta, dataOutputStream);
                BitmapLoader.write(item.stats, dataOutputStream);
            }
            Enumeration bagKeys = CGame.hero.bagItems.keys();
            dataOutputStream.writeInt(CGame.hero.bagItems.size());
            while (bagKeys.hasMoreElements()) {
                ItemEntry item = (ItemEntry) CGame.hero.bagItems.get(bagKeys
                        .nextElement());
                BitmapLoader.write(item.meta, dataOutputStream);
            }
            if (CGame.secondaryLevels[3]) {
                CGame.hero.secondaryItem.meta[4] = 4;
            } else if (CGame.secondaryLevels[2]) {
                CGame.hero.secondaryItem.meta[4] = 3;
            } else if (CGame.secondaryLevels[1]) {
                CGame.hero.secondaryItem.meta[4] = 2;
            } else if (CGame.secondaryLevels[0]) {
                CGame.hero.secondaryItem.meta[4] = 1;
            }
            if (CGame.tertiaryLevels[3]) {
                CGame.hero.tertiaryItem.meta[4] = 4;
            } else if (CGame.tertiaryLevels[2]) {
                CGame.hero.tertiaryItem.meta[4] = 3;
            } else if (CGame.tertiaryLevels[1]) {
                CGame.hero.tertiaryItem.meta[4] = 2;
            } else if (CGame.tertiaryLevels[0]) {
                CGame.hero.tertiaryItem.meta[4] = 1;
            }
            if (CGame.primaryLevels[3]) {
                CGame.hero.primaryItem.meta[4] = 4;
            } else if (CGame.primaryLevels[2]) {
                CGame.hero.primaryItem.meta[4] = 3;
            } else if (CGame.primaryLevels[1]) {
                CGame.hero.primaryItem.meta[4] = 2;
            } else if (CGame.primaryLevels[0]) {
                CGame.hero.primaryItem.meta[4] = 1;
            }
            BitmapLoader.write(CGame.hero.primaryItem.meta,
                    dataOutputStream);
            BitmapLoader.write(CGame.hero.secondaryItem.meta,
                    dataOutputStream);
            BitmapLoader.write(CGame.hero.tertiaryItem.meta,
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

    private static boolean fileExists(Context context, String saveName) {
        try {
            if (context.openFileInput(saveName) != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasSave(String saveName) {
        boolean result = true;
        try {
            if (Environment.getExternalStorageState() == null
                    || Environment.getExternalStorageState().equals("removed")) {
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

    public static boolean saveGame(String saveName) {
        boolean result = true;
        FileOutputStream fileOutputStream;
        DataOutputStream dataOutputStream;
        try {
            if (Environment.getExternalStorageState() == null
                    || Environment.getExternalStorageState().equals("removed")) {
                FileOutputStream fileOutputStream2 = EngineActivity.instance
                        .openFileOutput(saveName, Context.MODE_PRIVATE);
                DataOutputStream dataOutputStream2 = new DataOutputStream(
                        fileOutputStream2);
                writeSave(saveName, dataOutputStream2);
                dataOutputStream2.close();
                dataOutputStream2 = null;
                fileOutputStream2.close();
                fileOutputStream2 = null;
            } else {
                Log.v("Tavi", "写入，有SD卡");
                File saveFile = new File(
                        Environment.getExternalStorageDirectory(), saveName);
                if (!saveFile.exists()) {
                    saveFile.createNewFile();
                }
                fileOutputStream = new FileOutputStream(saveFile);
                dataOutputStream = new DataOutputStream(fileOutputStream);
                writeSave(saveName, dataOutputStream);
                fileOutputStream.close();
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

    public static boolean loadGame(String saveName) {
        FileInputStream internalStream;
        DataInputStream inputStream;
        boolean result = false;
        boolean isSdPresent = false;
        if (!(Environment.getExternalStorageState() == null || Environment
                .getExternalStorageState().equals("removed"))) {
            Log.v("Tavi", "读取，有SD卡");
            isSdPresent = true;
        }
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
                readSave(saveName, dataInputStream);
                fileInputStream.close();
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
            if (EngineActivity.instance.openFileInput(saveName) != null) {
                internalStream = EngineActivity.instance.openFileInput(saveName);
                inputStream = new DataInputStream(internalStream);
                readSave(saveName, inputStream);
                internalStream.close();
                internalStream = null;
                inputStream.close();
                inputStream = null;
                result = true;
            }
            return result;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }
}
