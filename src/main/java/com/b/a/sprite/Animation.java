/*
 * Reads animation records from a binary asset and tracks which sprite frames they use.
 * loadAnimations reads a header of counts and byte offsets. It parses only the requested
 * animations and skips the rest by offset differences, then loads only the SpriteFrames whose ids
 * the loaded animations' part tables mark in a bitset. releaseUnused uses the same bitset to clear
 * given animations and release their frames. buildFrameList turns a level's animation list from
 * GameData into a sorted id array. getFrame looks frames up in the static frames array.
 */
package com.b.a.sprite;

import com.selnorex.sprite.SpriteFrame;
import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;
import game.data.GameData;

import java.io.DataInputStream;
import java.io.IOException;

public final class Animation {
    public short count;
    protected short[] partIds;
    protected short[][] partLinks;
    protected short[][] partChildren;
    protected short moduleCount;
    protected int[] modules;
    protected short frameCount;
    protected byte[] frameBoxes;
    protected short[] partOrder;
    protected byte[] frameLayerCounts;
    protected short[] frameLayerOffsets;
    protected short layerCount;
    protected long[] layers;
    protected short actionCount;
    protected byte[] actionKeys;
    protected byte[] actionLengths;
    protected short[] actionOffsets;
    protected short segCount;
    protected short[] segments;
    protected short bodyBoxCount;
    protected short attackBoxCount;
    protected short[] bodyBoxes;
    protected short[] attackBoxes;
    protected short keyCount;
    protected byte[] keyData;
    protected short[] partIndex;
    public static SpriteFrame[] frames;

    /**
     * Each table's length is read just before its contents, in a fixed order; partIndex starts as
     * a copy of partIds.
     */
    private void read(DataInputStream in) throws IOException {
        count = in.readShort();
        partIds = new short[count];
        partIndex = new short[count];

        partLinks = new short[count][];
        partChildren = new short[count][];

        int i;
        for (i = 0; i < count; i++) {
            partIds[i] = in.readShort();
            partIndex[i] = partIds[i];
        }

        for (i = 0; i < count; i++) {
            short len = in.readShort();
            partLinks[i] = new short[len];

            for (int j = 0; j < len; j++)
                partLinks[i][j] = in.readShort();
        }

        for (i = 0; i < count; i++) {
            byte len = in.readByte();
            partChildren[i] = new short[len];

            for (int j = 0; j < len; j++)
                partChildren[i][j] = in.readShort();
        }

        moduleCount = in.readShort();
        modules = new int[moduleCount];

        for (i = 0; i < moduleCount; i++)
            modules[i] = in.readInt();

        frameCount = in.readShort();
        // Two box indices and one layer count per frame, then frameCount + 1 offsets that bound
        // each frame's range of layers.
        frameBoxes = new byte[frameCount << 1];
        in.readFully(frameBoxes);
        frameLayerCounts = new byte[frameCount];
        in.readFully(frameLayerCounts);
        frameLayerOffsets = new short[frameCount + 1];

        for (i = 0; i < frameLayerOffsets.length; i++)
            frameLayerOffsets[i] = in.readShort();

        // One long per layer.
        layerCount = in.readShort();
        layers = new long[layerCount];

        for (i = 0; i < layerCount; i++)
            layers[i] = in.readLong();

        // actionCount + 1 offsets follow the per-action keys and lengths, so each action has a
        // start and an end.
        actionCount = in.readShort();
        actionKeys = new byte[actionCount];
        in.readFully(actionKeys);
        actionLengths = new byte[actionCount];
        in.readFully(actionLengths);
        actionOffsets = new short[actionCount + 1];

        for (i = 0; i < actionOffsets.length; i++)
            actionOffsets[i] = in.readShort();

        segCount = in.readShort();
        // Two shorts per segment.
        segments = new short[segCount << 1];

        for (i = 0; i < segments.length; i++)
            segments[i] = in.readShort();

        bodyBoxCount = in.readShort();
        attackBoxCount = in.readShort();
        // Body and attack boxes both take four shorts per entry.
        bodyBoxes = new short[bodyBoxCount << 2];
        attackBoxes = new short[attackBoxCount << 2];

        for (i = 0; i < bodyBoxes.length; i++)
            bodyBoxes[i] = in.readShort();

        for (i = 0; i < attackBoxes.length; i++)
            attackBoxes[i] = in.readShort();

        keyCount = in.readShort();
        // five bytes per key entry
        keyData = new byte[keyCount * 5];
        in.readFully(keyData);

        // Sized to count but not filled here.
        if (partOrder == null)
            partOrder = new short[count];

    }

    /**
     * Sorts the caller's array in place with a bubble sort; pass i moves the smallest remaining
     * value down to index i - 1. Example: {5, 2, 9} becomes {2, 5, 9} in the first pass, when j =
     * 1 swaps 2 and 5.
     */
    private static void sortAscending(int[] array) {

        for (int i = 1; i < array.length; i++) {
            for (int j = array.length - 1; j >= i; j--) {

                if (array[j] < array[j - 1]) {
                    int v = array[j - 1];
                    array[j - 1] = array[j];
                    array[j] = v;
                }
            }
        }
    }

    /**
     * One bit per frame id, 64 ids to a long: id 70 sets bit 6 of word 1. Every frame marked by an
     * unloaded animation is released, whatever other animations still use it; each marked entry in
     * frames must be non-null.
     */
    public static void releaseUnused(int[] unloadIds, Animation[] anims, SpriteFrame[] frames) {

        long[] marked = new long[(frames.length / 64) + 1];

        for (int i = 0; i < unloadIds.length; i++) {
            if (anims[unloadIds[i]] != null) {
                anims[unloadIds[i]].markFrames(marked);
                anims[unloadIds[i]].clear();

                System.out.println("DEBUG >>\u3000\release m_animations[" + i + "]");
            }
        }

        for (int i = 0; i < frames.length; i++) {

            if ((marked[i / 64] & (1L << (i % 64))) != 0L) {

                frames[i].release();
            }
        }
    }

    /**
     * Marks each part id and each child id; every id must be below 64 * marked.length.
     */
    private void markFrames(long[] marked) {

        for (int i = 0; i < partIds.length; i++) {

            marked[partIds[i] / 64] |= 1L << (partIds[i] % 64);

            for (int j = 0; j < partChildren[i].length; j++) {
                marked[partChildren[i][j] / 64] |= 1L << (partChildren[i][j] % 64);
            }
        }
    }

    public static Animation[] loadAnimations(String filePath, int[] indices, Animation[] anims, SpriteFrame[] frames) {
        try (DataInputStream is = new DataInputStream(CGame.appContext.getAssets().open(filePath))) {

            long[] marked = new long[(frames.length / 64) + 1];
            // Header: animation count, frame count, then animCount + 1 int offsets; animation i
            // takes offsets[i + 1] - offsets[i] bytes.
            short animCount = is.readShort();
            short spriteFrameCount = is.readShort();
            int[] animOffsets = new int[animCount + 1];
            int i;

            for (i = 0; i < animOffsets.length; i++)
                animOffsets[i] = is.readInt();

            // Sorting lets the requested ids be matched in a single pass over the records in file
            // order.
            sortAscending(indices);
            int listIndex = 0;

            // Animations that are not requested keep whatever anims already held.
            for (i = 0; i < anims.length; i++) {
                if ((indices.length > 0) && (i == indices[listIndex])) {
                    anims[i] = new Animation();
                    anims[i].read(is);

                    System.out.println("LoadAni >>>>>>>>>>>>> anim[" + i + "]");

                    listIndex++;

                    // listIndex is capped at the last position, so once the last id has matched,
                    // later i values never match again. Example: indices {2, 5} reads record 2,
                    // moves to 5, reads record 5 and stays on 5.
                    if (listIndex >= (indices.length - 1))
                        listIndex = indices.length - 1;
                } else if (i < animCount) {
                    is.skipBytes(animOffsets[i + 1] - animOffsets[i]);
                }
            }

            // Frame offsets follow the animation records, with one more entry than
            // spriteFrameCount.
            int[] frameOffsets = new int[spriteFrameCount + 1];

            for (i = 0; i < frameOffsets.length; i++)
                frameOffsets[i] = is.readInt();

            // Every requested id must have been read above; a null entry throws here and ends up
            // in the catch below.
            for (i = 0; i < indices.length; i++) {
                anims[indices[i]].markFrames(marked);

                for (int j = 0; j < anims[indices[i]].partIds.length; j++) {
                    System.out.print("anim[" + (indices[i]) + "]" + anims[indices[i]].partIds[j] + "\n");
                }
            }

            long beginMem = EngineActivity.getUsedMemoryKb();

            // Stops at the shorter of the frames array and the file's frame count; marked frames
            // are parsed as non-map sprites, and the others are skipped by their offset
            // difference.
            for (i = 0; i < frames.length && i < frameOffsets.length - 1; i++) {
                if ((marked[i / 64] & (1L << (i % 64))) != 0L) {
                    long beg = EngineActivity.getUsedMemoryKb();
                    frames[i] = SpriteFrame.load(is, false);
                    long end = EngineActivity.getUsedMemoryKb();
                    System.out.println("i=:" + i + "anim Mem=:" + (beg - end) + "k");
                } else {
                    is.skipBytes(frameOffsets[i + 1] - frameOffsets[i]);
                }
            }

            long endMem = EngineActivity.getUsedMemoryKb();
            System.out.println("animMlgCount Mem :" + (beginMem - endMem) + "k");
        } catch (Exception exception) {
            // Any failure is printed and the partly filled anims array is still returned.
            exception.printStackTrace();
        }

        return anims;
    }

    /**
     * Builds the list with a bitset, so duplicate level ids collapse and the ids come out in
     * ascending order; extended mode appends up to five header ids. Example: level ids {26, 3, 3}
     * give {3, slotOffset + 26}.
     */
    public static int[] buildFrameList(int index) {

        // Level ids must be below 64 * (animationCount / 64 + 1).
        long[] marked = new long[((GameData.animationCount / 64) + 1)];
        int i;

        for (i = 0; i < marked.length; i++)
            marked[i] = 0L;

        for (i = GameData.levelAnimIds[index].length - 1; i >= 0; i--) {
            short nxt = GameData.levelAnimIds[index][i];
            marked[nxt / 64] |= 1L << (nxt % 64);
        }

        int count = 0;

        // The counting pass here must match the filling pass below, or aux is the wrong size.
        if (CGame.extendedMode) {

            if (GameData.headerA != -1)
                count++;
            if (GameData.headerB != -1)
                count++;
            if (GameData.headerC != -1)
                count++;
            if (GameData.headerD != -1)
                count++;
            if (GameData.headerE != -1)
                count++;
        }

        for (i = 0; i < GameData.animationCount; i++) {
            if ((marked[i / 64] & (1L << (i % 64))) != 0L)
                count++;
        }

        int[] aux = new int[count];

        count = 0;

        for (i = 0; i < GameData.animationCount; i++) {
            if ((marked[i / 64] & (1L << (i % 64))) != 0L) {
                // Animation ids 0, 19, 23 and 26 are shifted by CGame.slotOffset; all others
                // keep their raw index.
                if ((i == 0) || (i == 26) || (i == 19) || (i == 23))
                    aux[count] = CGame.slotOffset + i;
                else
                    aux[count] = i;
                count++;
            }
        }

        if (CGame.extendedMode) {

            if (GameData.headerA != -1) {
                aux[count] = GameData.headerA;
                count++;
            }
            if (GameData.headerB != -1) {
                aux[count] = GameData.headerB;
                count++;
            }
            if (GameData.headerC != -1) {
                aux[count] = GameData.headerC + CGame.slotOffset;
                count++;
            }
            if (GameData.headerD != -1) {
                aux[count] = GameData.headerD;
                count++;
            }
            // headerE takes the last slot, so count is not advanced after it.
            if (GameData.headerE != -1)
                aux[count]=GameData.headerE;

        }

        return aux;
    }

    /**
     * Linear search of partIds. Because partIndex copies partIds, the id is used directly as the
     * index into frames. An id that is not found leaves i at count, and partIndex[count] throws.
     */
    protected final SpriteFrame getFrame(int index) {
        int i;
        for (i = 0; (i < count) && (partIds[i] != index); i++) {
        }

        if (index == 25)
            System.out.println("");

        return frames[partIndex[i]];
    }

    /**
     * The part tables stay, so markFrames and getFrame still work on a cleared animation, which
     * releaseUnused relies on.
     */
    public final void clear() {

        modules = null;
        frameBoxes = null;
        frameLayerCounts = null;
        layers = null;
        actionKeys = null;
        actionLengths = null;
        segments = null;
        bodyBoxes = null;
        attackBoxes = null;
        keyData = null;
    }

}
