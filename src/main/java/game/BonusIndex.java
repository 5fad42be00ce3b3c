package game;

public class BonusIndex {
}
