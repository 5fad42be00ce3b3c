package com.b.b;

/**
 * Global script variables read and set by the scene actors and dialogs: [27] the unlocked weapon
 * picture, [28] the challenge mode, [29], [31] an interaction in progress (no waves spawn),
 * [32] the time bonus.
 */
public final class ScriptVars {
    /**
     * Indexes outside 0 to 39 throw, and every slot starts at 0.
     */
    public static short[] values = new short[40];
}
