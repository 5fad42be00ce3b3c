package game.actor;

public interface ActorEvents {
}
