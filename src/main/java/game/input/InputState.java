package game.input;

/**
 * Key state as bit masks (1 up, 2 down, 4 left, 8 right, 1024 debug move, 4096 back, 0x2000 and
 * 0x8000 soft keys). The game view sets heldKeys while a key is down and pressedKeys for the
 * frame in which it went down, and clears pressedKeys after each frame.
 */
public final class InputState {
    public static int heldKeys;
    public static int pressedKeys;
    /** A touch happened that a waiting actor may take (and reset). */
    public static boolean pressed;
    /** Set by the attack buttons while their attack runs. */
    public static boolean inputBlocked;
    /** The skill button was tapped while the skill was not ready. */
    public static boolean skillRequested;

    /** Tells if any key of mask is down. */
    public static boolean isHeld(int mask) {
        // Any key of the mask is enough, so isHeld(4 | 8) is true with left or right down.
        return (heldKeys & mask) != 0;
    }

    /** Tells if any key of mask went down this frame. */
    public static boolean isPressed(int mask) {
        return (pressedKeys & mask) != 0;
    }

    /** Forgets every key and press. */
    public static void clear() {
        // inputBlocked and skillRequested are left as they are.
        heldKeys = 0;
        pressedKeys = 0;
        pressed = false;
    }
}
