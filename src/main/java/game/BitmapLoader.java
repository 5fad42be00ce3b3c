package game;

public class BitmapLoader {
}
