package com.gamelib.logic;

/**
 * The pending interaction of the scene props; none is pending while both are 0.
 */
public final class InteractableObject {
    /**
     * Setting either field to nonzero makes an interaction pending.
     */
    public static int pendingMode;
    public static int pendingSlot;
}
