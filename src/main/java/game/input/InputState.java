package game.input;

public class InputState {
}
