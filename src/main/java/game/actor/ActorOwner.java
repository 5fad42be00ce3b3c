package game.actor;

/**
 * Type of BattleState.owner; nothing sets or reads one.
 */
public class ActorOwner {
}
