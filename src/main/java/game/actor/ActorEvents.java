package game.actor;

/**
 * Marks the player actor (BattleState); its per-frame calls are Actor's own methods.
 */
public interface ActorEvents {
}
