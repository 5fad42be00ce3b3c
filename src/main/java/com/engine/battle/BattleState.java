package com.engine.battle;

/**
 * Battle-wide value arrays kept in the save file, and the hero unlock flags the menus share.
 */
public final class BattleState {
    /** The three value arrays of the save file (SaveManager writes and reads them in order). */
    public static short[] firstValues = new short[32];
    /**
     * Each array holds 32 entries. The three are stored in order, so changing a length changes the
     * save layout.
     */
    public static short[] secondValues = new short[32];
    public static short[] thirdValues = new short[32];
    /** [23] hero 2 and [22] hero 3 unlocked (1) or not (0), set by the hero panel. */
    public static short[] flags = new short[32];
}
