package game;

public class GameFlags {
}
