package game.camera;

public class Camera2 {
}
