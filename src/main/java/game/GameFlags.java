package game;

/**
 * Debug switches; all off in a normal build.
 */
public final class GameFlags {
    /** Prints load errors and draws the debug overlays. */
    public static boolean debug;
    /** Read by MapData.setCell, where it changes nothing. */
    public static boolean enabled;
    /** The map is drawn as terrain markers only. */
    public static boolean showTerrainOnly;
    /** Terrain markers are drawn over the map. */
    public static boolean showTerrainOverlay;
}
