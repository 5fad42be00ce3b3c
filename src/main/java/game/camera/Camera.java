package game.camera;

import game.actor.Actor;
import game.data.GameData;

/**
 * The battle camera, in world pixels. The view is a screen (GameData.baseWidth x baseHeight)
 * whose top-left corner is viewX, viewY; drawing subtracts it (AnimationPlayer.drawWithCamera).
 */
public final class Camera {
    /** Top-left corner of the view. */
    public static int viewX;
    public static int viewY;
    /** Centre of the view. */
    public static int posX;
    public static int posY;
    /** The view as {left, top, right, bottom}. */
    public static short[] viewBounds = new short[4];
    /**
     * The view stays inside {left, top, right, bottom}; a level sets it to its map
     * ({0, 0, MapData.mapPixelWidth, MapData.mapPixelHeight}).
     */
    public static short[] scrollLimits = {0, 0, Short.MAX_VALUE, Short.MAX_VALUE};
    /** While locked (an arena fight) the camera stays put and its edges are walls. */
    public static boolean locked;
    public static boolean limitActive;
    /** The actor the camera follows instead of the player, or null. */
    public static Actor target;
    private static boolean followEnabled = true;

    /**
     * Centres the view on x,y inside scrollLimits, unless the camera is locked or not following.
     */
    public static void setPosition(int x, int y) {
        // While locked or not following, the view keeps its last values, and posX, posY and
        // viewBounds are not updated either.
        if (locked || !followEnabled) {
            return;
        }
        int w = GameData.baseWidth;
        int h = GameData.baseHeight;
        // min is applied before max, so when the limits are narrower than the screen the left
        // limit wins. For example, with w 480, x 100 and limits 0..2000: min(-140, 1520) gives
        // -140, and max(0, -140) gives 0.
        int left = Math.max(scrollLimits[0], Math.min(x - (w >> 1), scrollLimits[2] - w));
        int top = Math.max(scrollLimits[1], Math.min(y - (h >> 1), scrollLimits[3] - h));
        viewX = left;
        viewY = top;
        // This is the clamped centre, so it can differ from x. In the example above posX is 240,
        // not 100.
        posX = left + (w >> 1);
        posY = top + (h >> 1);
        viewBounds[0] = (short) left;
        viewBounds[1] = (short) top;
        viewBounds[2] = (short) (left + w);
        viewBounds[3] = (short) (top + h);
    }

    /**
     * While false, setPosition does nothing.
     */
    public static void setFollowEnabled(boolean enabled) {
        followEnabled = enabled;
    }
}
