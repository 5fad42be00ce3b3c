/*
 * Reads binary tables from the app's bundled assets into public static arrays that the rest of the
 * game reads directly. loadBaseConfig reads bin/config.bin, which holds per-level byte offsets,
 * header counts, per-level animation id lists and a class table, then sizes the sprite arrays and
 * calls FlyerManager.loadData. loadConfig walks the same layout from a folder picked by index but
 * keeps only the offsets, the level lists and the ground sprite count. loadScene needs
 * configOffsets from one of those first: it seeks to a stage's record in scenes.bin, reads its
 * header, code table and type table, then optionally key arrays. loadChoices and loadCss each read
 * one file on their own.
 */
package game.data;

import com.selnorex.sprite.SpriteFrame;
import com.b.a.sprite.Animation;

import game.BitmapLoader;
import game.CGame;
import game.GameFlags;
import game.actor.FlyerManager;

import java.io.DataInputStream;
import java.io.IOException;

public final class GameData extends BaseData {
    /**
     * Scene code table as shorts, filled by loadScene; sceneOffsets gives where each entry starts
     * in it.
     */
    public static short[] sceneCodes;
    /**
     * sceneTotal+1 start indices into sceneCodes; the file stores byte offsets, which loadScene
     * halves, so a stored 10 becomes index 5 and the last entry equals sceneCodes.length.
     */
    public static short[] sceneOffsets;
    /**
     * Rebuilt by loadKeyArrays only when a scene's keyArrayIndex is not negative; each inner array
     * holds four ints per stored entry.
     */
    public static int[][] keyArrays;
    public static int typeCount;
    /**
     * Parallel per-type tables filled by loadSceneTypes; typeFlags[i] is used as the count of
     * sub-entries and sizes typeSubIds[i] and typeData[i].
     */
    public static short[] typeIds;
    public static byte[] typeFlags;
    public static short[][] typeSubIds;
    /**
     * Raw keyframe bytes per type and sub-entry, nine per keyframe, kept undecoded here.
     */
    public static byte[][][] typeData;
    public static boolean loaded;
    /**
     * Choice tables from bin/choice.bin, all indexed by the same choice number from 0 to count-1.
     */
    public static String[][] choiceTexts;
    public static short[][][] choiceData;
    public static String[] choiceStrings;
    public static short[][] choiceIndices;
    /**
     * One result per choice, set to -1 each time loadChoices runs.
     */
    public static int[] choiceResults;
    /**
     * Rows of exactly three shorts read from bin/css.bin.
     */
    public static short[][] cssValues;
    private static GameData instance;
    /**
     * levelCount+1 byte offsets from config.bin; loadScene skips configOffsets[stageIndex] bytes
     * from the start of scenes.bin to reach that stage.
     */
    public static int[] configOffsets;
    public static int levelCount;
    public static int classCount;
    public static short[] classAnimIds;
    public static short[] classTypes;
    public static byte[] classFlagsA;
    public static byte[] classFlagsB;
    public static byte[] classFlagsC;
    public static short spriteFrameCount;
    public static short groundSpriteCount;
    public static int animationCount;
    public static short headerA;
    public static short headerB;
    public static short headerC;
    public static short headerD;
    public static short headerE;
    /**
     * Allocated by loadBaseConfig with animationCount slots only while null, so later calls keep
     * the first array and its size.
     */
    public static Animation[] spriteBanks;
    public static SpriteFrame[] spriteFrames;
    /**
     * Animation id list for each level; both config loaders rebuild it from scratch.
     */
    public static short[][] levelAnimIds;
    public static int sceneWidth;
    /**
     * Negative means the scene has no key arrays, and keyArrays then keeps whatever an earlier
     * scene loaded.
     */
    public static int keyArrayIndex;
    public static int sceneSeed;
    public static short sceneFlags;
    /**
     * Scene entry count from loadScene; it also sizes CGame.actorIndexMap and CGame.actorMaskLong.
     */
    public static int sceneTotal;
    /** The landscape base screen in pixels: the battle, its HUD and the camera view. */
    public static int baseWidth = 800;
    public static int baseHeight = 480;
    /** X where the right-hand HUD buttons (the skills) start. */
    public static int originX = baseWidth / 2;
    private GameData() {
    }

    /**
     * Creates the instance on first call and returns the same one after; all data lives in static
     * fields, so the instance holds no state of its own.
     */
    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    /**
     * Reads the config layout that loadBaseConfig reads, from a folder chosen by index, keeping
     * configOffsets, levelAnimIds and groundSpriteCount and reading past the rest so the stream
     * stays aligned.
     */
    public static void loadConfig(int index) {
        try {
            // every 20 indices use the next numbered bin folder
            int folder = index / 20;
            String path = folder > 0 ? "bin" + folder + "/" + "config.bin"
                    : "bin/" + "config.bin";
            DataInputStream dataInputStream = new DataInputStream(
                    CGame.appContext.getAssets().open(path));
            // Read as a signed byte, so the file can hold at most 127 levels; a larger value turns
            // negative and the array allocation throws into the catch below.
            levelCount = dataInputStream.readByte();
            configOffsets = new int[levelCount + 1];
            for (int i = 0; i < configOffsets.length; i++) {
                configOffsets[i] = dataInputStream.readInt();
            }
            // These five shorts are the four header values and animationCount that loadBaseConfig
            // keeps; the sixth is the ground sprite count and the seventh the sprite frame count,
            // skipped.
            dataInputStream.readShort();
            dataInputStream.readShort();
            dataInputStream.readShort();
            dataInputStream.readShort();
            dataInputStream.readShort();
            groundSpriteCount = dataInputStream.readShort();
            dataInputStream.readShort();
            // Replaces MapData.cellSprites with a fresh array of null entries, so sprites loaded
            // before for the map cells are dropped.
            com.b.a.map.MapData.cellSprites = new SpriteFrame[groundSpriteCount];
            levelAnimIds = new short[levelCount][];
            for (int i = 0; i < levelCount; i++) {
                levelAnimIds[i] = new short[dataInputStream.readShort()];
                for (int j = 0; j < levelAnimIds[i].length; j++) {
                    levelAnimIds[i][j] = dataInputStream.readShort();
                }
            }
            // Class table with the same five-field records loadBaseConfig stores; here each field
            // is read and discarded.
            int count = dataInputStream.readByte();
            for (int i = 0; i < count; i++) {
                dataInputStream.readShort();
                dataInputStream.readShort();
                dataInputStream.readByte();
                dataInputStream.readByte();
                dataInputStream.readByte();
            }
            dataInputStream.close();
            dataInputStream = null;
        } catch (Exception e) {
            if (GameFlags.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the scene's type table, which follows the code block in scenes.bin: per type a short
     * id and a byte sub-entry count, then per sub-entry a short id, a byte keyframe count and nine
     * raw bytes per keyframe.
     */
    private static void loadSceneTypes(DataInputStream stream)
            throws IOException {
        typeCount = stream.readByte();
        typeIds = new short[typeCount];
        typeFlags = new byte[typeCount];
        typeSubIds = new short[typeCount][];
        typeData = new byte[typeCount][][];
        for (int i = 0; i < typeCount; i++) {
            typeIds[i] = stream.readShort();
            typeFlags[i] = stream.readByte();
            // The signed byte count must be 0 to 127; a negative one throws
            // NegativeArraySizeException out to loadScene.
            typeSubIds[i] = new short[typeFlags[i]];
            typeData[i] = new byte[typeFlags[i]][];
            for (int j = 0; j < typeFlags[i]; j++) {
                typeSubIds[i][j] = stream.readShort();
                int keyframeCount = stream.readByte();
                // A keyframe count of 3 gives 27 bytes; readFully throws EOFException if the file
                // ends before all of them arrive.
                typeData[i][j] = new byte[9 * keyframeCount];
                stream.readFully(typeData[i][j]);
            }
        }
    }

    /**
     * Loads the base config from bin/config.bin, the fixed folder, storing the header counts and
     * the class table and sizing the sprite arrays from those counts.
     */
    public static void loadBaseConfig() {
        try {
            DataInputStream dataInputStream = new DataInputStream(
                    CGame.appContext.getAssets().open("bin/config.bin"));
            levelCount = dataInputStream.readByte();
            configOffsets = new int[levelCount + 1];
            for (int i = 0; i < configOffsets.length; i++) {
                configOffsets[i] = dataInputStream.readInt();
            }
            headerA = dataInputStream.readShort();
            headerB = dataInputStream.readShort();
            headerC = dataInputStream.readShort();
            headerD = dataInputStream.readShort();
            // Not read from the file: the fixed 58 is set here, and the next short in the file
            // goes to animationCount.
            headerE = 58;
            animationCount = dataInputStream.readShort();
            groundSpriteCount = dataInputStream.readShort();
            spriteFrameCount = dataInputStream.readShort();
            com.b.a.map.MapData.cellSprites = new SpriteFrame[groundSpriteCount];
            // Only allocated when still null, so a second call keeps the first arrays and their
            // sizes even if the counts in the file change.
            if (spriteFrames == null) {
                spriteFrames = new SpriteFrame[spriteFrameCount];
            }
            if (spriteBanks == null) {
                spriteBanks = new Animation[animationCount];
            }
            levelAnimIds = new short[levelCount][];
            for (int i = 0; i < levelCount; i++) {
                levelAnimIds[i] = new short[dataInputStream.readShort()];
                for (int j = 0; j < levelAnimIds[i].length; j++) {
                    levelAnimIds[i][j] = dataInputStream.readShort();
                }
            }
            // Five parallel per-class arrays; each record is two shorts followed by three bytes,
            // in this order.
            classCount = dataInputStream.readByte();
            classAnimIds = new short[classCount];
            classTypes = new short[classCount];
            classFlagsA = new byte[classCount];
            classFlagsB = new byte[classCount];
            classFlagsC = new byte[classCount];
            for (int i = 0; i < classCount; i++) {
                classAnimIds[i] = dataInputStream.readShort();
                classTypes[i] = dataInputStream.readShort();
                classFlagsA[i] = dataInputStream.readByte();
                classFlagsB[i] = dataInputStream.readByte();
                classFlagsC[i] = dataInputStream.readByte();
            }
            dataInputStream.close();
            dataInputStream = null;
        } catch (Exception e) {
            if (GameFlags.debug) {
                System.out.println("bin/config.binis  failing Load");
                e.printStackTrace();
            }
        }
        // Runs after the try block, so it runs even when the config read failed part way.
        FlyerManager.loadData();
    }

    /**
     * Loads stage stageIndex from scenes.bin in folder bin or binN, with N taken from
     * CGame.dataFolder; stageIndex must lie in 0..levelCount, because configOffsets has
     * levelCount+1 entries.
     */
    public static void loadScene(int stageIndex) {
        try {
            String path = CGame.dataFolder > 0 ? "bin" + CGame.dataFolder + "/"
                    + "scenes.bin" : "bin/" + "scenes.bin";
            DataInputStream dataInputStream = new DataInputStream(
                    CGame.appContext.getAssets().open(path));
            // The offsets come from config.bin, so loadConfig or loadBaseConfig must have run
            // before this; with configOffsets still null this throws and lands in the catch.
            dataInputStream.skipBytes(configOffsets[stageIndex]);
            sceneWidth = dataInputStream.readShort();
            keyArrayIndex = dataInputStream.readShort();
            sceneSeed = dataInputStream.readInt();
            sceneFlags = dataInputStream.readShort();
            // The entry count sizes CGame.actorIndexMap here and CGame.actorMaskLong below, so
            // both are replaced on every scene load.
            CGame.actorIndexMap = new short[sceneTotal = dataInputStream
                    .readShort()];
            int[] offsets = new int[sceneTotal + 1];
            sceneOffsets = new short[sceneTotal + 1];
            CGame.actorMaskLong = new long[sceneTotal];
            // The file holds sceneTotal+1 byte offsets into the code block; halving turns each
            // into a short index, and cast to short it fits only while the offset stays below
            // 65536.
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = dataInputStream.readInt();
                sceneOffsets[i] = (short) (offsets[i] >> 1);
            }
            // The last offset is the code block's byte length: 40 gives 20 shorts to read.
            sceneCodes = new short[offsets[sceneTotal] >> 1];
            for (int i = 0; i < sceneCodes.length; i++) {
                sceneCodes[i] = dataInputStream.readShort();
            }
            // The type table starts right after the last code short, so the reads above must
            // consume exactly offsets[sceneTotal] bytes.
            loadSceneTypes(dataInputStream);
            dataInputStream.close();
            dataInputStream = null;
            // Runs only after scenes.bin is closed, since key arrays come from a separate file.
            if (keyArrayIndex >= 0) {
                loadKeyArrays(keyArrayIndex);
            }
        } catch (Exception e) {
            // Unlike the config loaders, this prints the trace whatever the debug flag says.
            e.printStackTrace();
        }
    }

    /**
     * Reads bin/choice.bin: a short count, count+1 int offsets, then for each choice a list of
     * indices, a string, and a list of option entries, each holding a short array and a string.
     */
    public static void loadChoices() {
        try {
            DataInputStream stream = new DataInputStream(
                    CGame.appContext.getAssets().open("bin/choice.bin"));
            int count = stream.readShort();
            choiceResults = new int[count];
            // Must follow the allocation of choiceResults, since clearChoiceIndex walks its
            // length.
            clearChoiceIndex();
            int[] offsets = new int[(count + 1)];
            choiceStrings = new String[count];
            choiceIndices = new short[count][];
            choiceTexts = new String[count][];
            choiceData = new short[count][][];
            // The offset table is read here only to step past it; the records after it are read in
            // sequence.
            for (int i = 0; i < count + 1; i++) {
                offsets[i] = stream.readInt();
            }
            // Record layout: short n, n shorts, string, short m, then m times (short k, k shorts,
            // string); strings come from BitmapLoader.readString.
            for (int i = 0; i < count; i++) {
                int length = stream.readShort();
                choiceIndices[i] = new short[length];
                for (int j = 0; j < length; j++) {
                    choiceIndices[i][j] = stream.readShort();
                }
                choiceStrings[i] = BitmapLoader.readString(stream);
                length = stream.readShort();
                choiceTexts[i] = new String[length];
                choiceData[i] = new short[length][];
                for (int j = 0; j < length; j++) {
                    int arrayLength = stream.readShort();
                    choiceData[i][j] = new short[arrayLength];
                    for (int k = 0; k < arrayLength; k++) {
                        choiceData[i][j][k] = stream.readShort();
                    }
                    choiceTexts[i][j] = BitmapLoader.readString(stream);
                }
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets every entry of choiceResults to -1; choiceResults must already be allocated.
     */
    private static void clearChoiceIndex() {
        for (int i = 0; i < choiceResults.length; i++) {
            choiceResults[i] = -1;
        }
    }

    /**
     * Opens bin/keyArray.bin, reads a short count and count+1 int offsets, skips to the record at
     * arrayIndex, and reads its arrays of four ints per stored entry.
     */
    private static void loadKeyArrays(int arrayIndex) {
        try {
            DataInputStream dataInputStream = new DataInputStream(
                    CGame.appContext.getAssets().open("bin/keyArray.bin"));
            int[] indices = new int[dataInputStream.readShort() + 1];
            for (int i = 0; i < indices.length; i++) {
                indices[i] = dataInputStream.readInt();
            }
            // Skipped from the end of the offset table, so offsets are relative to where records
            // begin; with 3 records the table takes 2 + 4 * 4 = 18 bytes before that point.
            dataInputStream.skipBytes(indices[arrayIndex]);
            short arrayCount = dataInputStream.readShort();
            keyArrays = new int[arrayCount][];
            for (int i = 0; i < arrayCount; i++) {
                // A stored 5 gives 20 ints; the product is cast to short, so a stored value above
                // 8191 wraps negative and the allocation throws.
                short size = (short) (dataInputStream.readShort() * 4);
                keyArrays[i] = new int[size];
                for (int j = 0; j < size; j++) {
                    keyArrays[i][j] = dataInputStream.readInt();
                }
            }
            dataInputStream.close();
            dataInputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a short row count and then three shorts per row into cssValues, replacing the previous
     * table.
     */
    public static void loadCss() {
        try {
            DataInputStream dataInputStream = new DataInputStream(
                    CGame.appContext.getAssets().open("bin/css.bin"));
            cssValues = new short[dataInputStream.readShort()][3];
            for (int i = 0; i < cssValues.length; i++) {
                for (int j = 0; j < 3; j++) {
                    cssValues[i][j] = dataInputStream.readShort();
                }
            }
            dataInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Animation[] spriteCache;
    public static SpriteFrame[] sceneCache;
    static {
        spriteCache = new Animation[100];
        sceneCache = new SpriteFrame[100];
    }
}
