package game.world;

public class SoundPlayer {
}
