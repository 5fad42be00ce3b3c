package game.actor;

/**
 * Stage flow flags the hero sets from its interaction actions (76 and 77).
 */
public final class StageFlow {
    /** The hero's action 76 has ended. */
    public static boolean gameOver;
    public static int fadeTimer;
    public static int fadeStep;
}
