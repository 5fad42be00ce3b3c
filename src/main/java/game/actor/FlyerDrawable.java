package game.actor;

/**
 * Marks an actor drawn by the flyer pool (FlyerSprite). The hero's action table it once shared
 * is Actor.actionTable.
 */
public interface FlyerDrawable {
}
