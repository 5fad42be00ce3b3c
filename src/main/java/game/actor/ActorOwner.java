package game.actor;

public class ActorOwner {
}
