package game.actor;

public interface Drawable2 {
}
