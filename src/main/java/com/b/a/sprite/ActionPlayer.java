/*
 * Steps through and draws the frame sequences of an Animation. An action's entries sit in
 * source.segments from actionOffsets[action], two shorts each: the first holds the frame index in
 * bits 0 to 9 and a duration in bits 10 to 14, the second four 4-bit attribute fields. advance
 * moves sequenceIndex through the entries and updateFrame copies each entry's body and attack
 * boxes into frameBuffer, while drawFrame decodes packed layers and draws their modules.
 * stateFlags steers playback: 1 freezes the tick count, 2 reverses, 4 is set on reaching the end
 * and 8 holds the last entry instead of wrapping.
 */
package com.b.a.sprite;

import com.braratro.graphics.Canvas2D;
import com.selnorex.sprite.SpriteFrame;

public abstract class ActionPlayer {
    /**
     * Shared by every player; a step of 1 instead of 3 makes each entry last three times as many
     * advance calls.
     */
    public static boolean fastMode;
    public int actionId;
    /**
     * Shared scratch arrays for loadBox, so a returned box is overwritten by the next load of
     * the same kind on any instance.
     */
    private static short[] attackBoxBuffer;
    private static short[] bodyBoxBuffer;
    public short[] frameBuffer;
    /**
     * An entry ends once this reaches three times its duration plus pauseTicks.
     */
    public int frameTick;
    public int sequenceIndex;
    /**
     * Extra duration units for the current entry, zeroed whenever an entry finishes.
     */
    public int pauseTicks;
    /**
     * -1 mirrors the boxes in updateFrame; any other value leaves them as stored.
     */
    public int direction;
    public int step;
    public int stateFlags;
    public Animation source;

    /**
     * Kind 1 reads four values from bodyBoxes and kind 2 from attackBoxes; any other kind returns
     * null. The low 10 bits of the sequence entry pick the row of frameBoxes, and each byte offset is
     * scaled by 4 because a rectangle is stored as four shorts.
     */
    private short[] loadBox(byte kind, int action, int entry) {
        int frame = source.segments[source.actionOffsets[action] + (entry << 1)] & 0x3ff;
        short[] data = null;
        switch (kind) {
            case 1:
                int offsetA = (source.frameBoxes[frame << 1] & 0xff) << 2;
                System.arraycopy(source.bodyBoxes, offsetA, bodyBoxBuffer, 0, 4);
                data = bodyBoxBuffer;
                break;
            case 2:
                int offsetB = (source.frameBoxes[(frame << 1) + 1] & 0xff) << 2;
                System.arraycopy(source.attackBoxes, offsetB, attackBoxBuffer, 0, 4);
                data = attackBoxBuffer;
                break;
        }
        return data;
    }

    /**
     * Indexes 1 and 3 of each box are copied as stored, while 0 and 2 are the ones mirrored; slots
     * 8 and 9 repeat the body's 0 and 2 in swapped order and 10 and 11 hold midpoints. Both boxes
     * live in loadBox's shared buffers, so they are copied out here before any further load.
     */
    private void updateFrame() {
        short[] body = loadBox((byte) 1, actionId, sequenceIndex);
        short[] attack = loadBox((byte) 2, actionId, sequenceIndex);
        setFrameSlot(1, body[1]);
        setFrameSlot(3, body[3]);
        setFrameSlot(5, attack[1]);
        setFrameSlot(7, attack[3]);
        // Slot 11 is the midpoint of body[1] and body[3]; with 10 and 30 it holds 20.
        setFrameSlot(11, body[1] + body[3] >> 1);
        if (direction == -1) {
            // mirrored
            setFrameSlot(0, -body[2]);
            setFrameSlot(2, -body[0]);
            setFrameSlot(4, -attack[2]);
            setFrameSlot(6, -attack[0]);
            setFrameSlot(8, -body[2]);
            setFrameSlot(9, -body[0]);
            setFrameSlot(10, -(body[2] + body[0] >> 1));
        } else {
            setFrameSlot(0, body[0]);
            setFrameSlot(2, body[2]);
            setFrameSlot(4, attack[0]);
            setFrameSlot(6, attack[2]);
            setFrameSlot(8, body[2]);
            setFrameSlot(9, body[0]);
            setFrameSlot(10, body[2] + body[0] >> 1);
        }
    }

    private static int frameStep() {
        int result = 0;
        if (fastMode) {
            result = 1;
        } else {
            result = 3;
        }
        return result;
    }

    public ActionPlayer(Animation anim) {
        frameBuffer = new short[12];
        this.source = anim;
    }

    static {
        attackBoxBuffer = new short[4];
        bodyBoxBuffer = new short[4];
    }

    /**
     * 15 clears flags 1, 2, 4 and 8 and keeps higher ones; actionId and frameBuffer are left as
     * they are.
     */
    public final void reset() {
        clearFlag(15);
        frameTick = 0;
        sequenceIndex = 0;
        pauseTicks = 0;
        direction = 0;
    }

    /**
     * Picks each part's variant first: bits 8 to 15 of partOrder select partIds when 0, else
     * partChildren[idx][slot - 1], so slot 2 takes the second child. partIndex belongs to the
     * Animation, so every player sharing it sees the choice.
     */
    public final void render(Canvas2D canvas, int action, int entry, int originX, int originY, boolean mirror) {
        short[] order = source.partOrder;
        for (int idx = 0; idx < source.count; ++idx) {
            int slot = order[idx] >> 8 & 255;
            source.partIndex[idx] = (slot == 0) ? source.partIds[idx] : source.partChildren[idx][slot - 1];
        }
        drawFrame(canvas, action, entry, originX, originY, mirror);
    }

    public final void setFrameSlot(int slot, int value) {
        frameBuffer[slot] = (short) value;
    }

    public final void drawFrame(Canvas2D canvas, int action, int entry, int originX, int originY, boolean mirror) {
        // Each sequence entry takes two shorts, so the entry of the action begins at its
        // actionOffsets value plus entry*2. Indexes past the end are clamped to the last short.
        int segment = source.actionOffsets[action] + (entry << 1);
        if (segment >= source.segments.length) {
            segment = source.segments.length - 1;
        }
        int frame = source.segments[segment] & 0x3ff;
        for (int idx = 0; idx < source.frameLayerCounts[frame]; ++idx) {
            int layer = source.frameLayerOffsets[frame] + idx;
            // Each layer is a 64-bit word: dy in bits 0 to 17, dx in 18 to 35, module id in 36 to
            // 55 and transform in 56 to 61.
            int moduleId = (int) (source.layers[layer] >> 36 & 0xfffffL);
            int dx = (int) (source.layers[layer] >> 18 & 0x3ffffL);
            int dy = (int) (source.layers[layer] & 0x3ffffL);
            int transform = (int) (source.layers[layer] >> 56 & 0x3fL);
            // sign-extend the 18-bit offsets
            if ((0x20000 & dx) != 0x0) {
                // The compound assignment narrows back to int, so 0x3FFFF becomes -1.
                dx |= 0xfffffffffffc0000L;
            }
            if ((0x20000 & dy) != 0x0) {
                dy |= 0xfffffffffffc0000L;
            }
            // The high 16 bits pick the sheet and the low 16 the module within it.
            int sheetId = source.modules[moduleId] >> 16 & 0xffff;
            int module = 0xffff & source.modules[moduleId];
            SpriteFrame sheet = source.getFrame(sheetId);
            if (sheet == null) {
                // A missing sheet skips only this module and the rest of the frame is still
                // drawn.
                System.out.println(">>Error: drawFrameWithNoSuit(), mlg = null, MLGID = " + sheetId + ", moudleID = " + moduleId);
            } else {
                if (mirror) {
                    // Swaps 0 with 4 and 2 with 5, maps 1 to 6 and 3 to 7, and leaves others
                    // unchanged.
                    if (transform == 0) {
                        transform = 4;
                    } else if (transform == 4) {
                        transform = 0;
                    } else if (transform == 2) {
                        transform = 5;
                    } else if (transform == 5) {
                        transform = 2;
                    } else if (transform == 1) {
                        transform = 6;
                    } else if (transform == 3) {
                        transform = 7;
                    }
                    // Reflects about the origin by the module's extent, its height for 6 and 7: dx
                    // 10 with width 16 becomes -26.
                    if (transform == 6 || transform == 7) {
                        dx = -dx - sheet.getModuleHeight(module);
                    } else {
                        dx = -dx - sheet.getModuleWidth(module);
                    }
                }
                sheet.draw(canvas, module, dx + originX, dy + originY, transform);
            }
        }
    }

    /**
     * Records in keyData are five bytes apart and the first four are copied into a new array, so
     * key 3 yields bytes 15 to 18.
     */
    public final byte[] getPayload() {
        int key = source.actionKeys[actionId];
        byte[] src = source.keyData;
        int offset = key * 5;
        byte[] payload = new byte[4];
        System.arraycopy(src, offset, payload, 0, payload.length);
        return payload;
    }

    /**
     * Unless frozen, adds frameStep to frameTick; a duration of 2 ends after 2 calls normally and
     * 6 in fastMode. Then frameTick resets and the index moves one step.
     */
    public final void advance() {
        if (actionId < 0) {
            return;
        }
        if (!this.testFlag(2)) {
            // forward playback
            if (!this.testFlag(1)) {
                frameTick += frameStep();
            } else {
                addFlag(4);
            }
            short offset = source.actionOffsets[actionId];
            try {
                int length = (source.segments[(sequenceIndex << 1) + offset] >> 10 & 0x1f) + this.pauseTicks;
                if (this.frameTick < length * 3) {
                    return;
                }
                this.pauseTicks = 0;
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("***m_actionID=" + actionId);
                System.out.println("m_actionSequenceID =" + sequenceIndex);
                System.out.println("offset =" + offset);
                System.out.println("count=" + source.actionLengths[actionId]);
            }
            this.frameTick = 0;
            ++sequenceIndex;
            if (sequenceIndex < source.actionLengths[actionId]) {
                updateFrame();
            } else {
                addFlag(4);
                if (this.testFlag(8)) {
                    // With flag 8 the index returns to the last entry and frameBuffer keeps its
                    // boxes.
                    --sequenceIndex;
                } else {
                    sequenceIndex = 0;
                    updateFrame();
                }
            }
        } else {
            // reverse playback
            if (!this.testFlag(1)) {
                frameTick += frameStep();
            } else {
                addFlag(4);
            }
            short offset = source.actionOffsets[actionId];
            try {
                int length = (source.segments[(sequenceIndex << 1) + offset] >> 10 & 0x1f) + this.pauseTicks;
                if (this.frameTick < length * 3) {
                    return;
                }
                this.pauseTicks = 0;
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("***m_actionID=" + actionId + "$$$m_actorID==");
                System.out.println("m_actionSequenceID =" + sequenceIndex);
                System.out.println("offset =" + offset);
                System.out.println("count=" + source.actionLengths[actionId]);
            }
            this.frameTick = 0;
            --sequenceIndex;
            if (sequenceIndex >= 0) {
                updateFrame();
            } else {
                addFlag(4);
                if (this.testFlag(8)) {
                    // Holding at the start returns the index to 0.
                    ++sequenceIndex;
                } else {
                    // wraps to the last entry
                    sequenceIndex = source.actionLengths[actionId] - 1;
                    updateFrame();
                }
            }
        }
    }

    public final void addFlag(int flag) {
        stateFlags |= flag;
    }

    /**
     * True when any of the four 4-bit fields in the entry's second short is nonzero.
     */
    public final boolean hasAttribute(int action, int entry) {
        return source.segments[source.actionOffsets[action] + ((entry << 1) + 1)] != 0x0;
    }

    /**
     * The four getSlot methods read that second short: for 0x1234, Low gives 4, Mid 3, High 2 and
     * Top 1.
     */
    public final int getSlotLow(int action, int entry) {
        return source.segments[source.actionOffsets[action] + ((entry << 1) + 1)] & 0xf;
    }

    /**
     * True only when every bit is set, so testFlag(3) needs both 1 and 2.
     */
    public final boolean testFlag(int flag) {
        return (stateFlags & flag) == flag;
    }

    public final int getSlotMid(int action, int entry) {
        return (source.segments[source.actionOffsets[action] + ((entry << 1) + 1)] & 0xf0) >> 4;
    }

    public final void clearFlag(int flag) {
        stateFlags &= ~flag;
    }

    public final int getSlotHigh(int action, int entry) {
        return (source.segments[source.actionOffsets[action] + ((entry << 1) + 1)] & 0xf00) >> 8;
    }

    /**
     * Sets flag 1 so the frame is frozen, then shows the action's last entry.
     */
    public final void startAction(int actionId) {
        addFlag(1);
        playAction(actionId);
        // actionId must be non-negative, since getSequenceCount indexes actionLengths directly;
        // this overrides the entry 0 that playAction drew.
        sequenceIndex = getSequenceCount(actionId) - 1;
        updateFrame();
    }

    public final int getSlotTop(int action, int entry) {
        return (source.segments[source.actionOffsets[action] + ((entry << 1) + 1)] & 0xf000) >> 12;
    }

    /**
     * A negative id is ignored and returns false. Otherwise starts at entry 0, or the last entry
     * under flag 2, and clears flag 4. A frozen player starts at tick -1, so even an entry of
     * duration 0 never ends.
     */
    public final boolean playAction(int actionId) {
        boolean flag = false;
        if (actionId >= 0) {
            step = 0;
            this.actionId = actionId;
            if (this.testFlag(2)) {
                sequenceIndex = source.actionLengths[this.actionId] - 1;
            } else {
                sequenceIndex = 0;
            }
            if (this.testFlag(1)) {
                frameTick = -1;
            } else {
                frameTick = 0;
            }
            clearFlag(4);
            updateFrame();
            flag = true;
        }
        return flag;
    }

    public final void setDirection(int direction) {
        this.direction = direction;
    }

    public final int getSequenceCount(int actionId) {
        return source.actionLengths[actionId];
    }

}
