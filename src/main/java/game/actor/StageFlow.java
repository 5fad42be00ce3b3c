package game.actor;

public class StageFlow {
}
