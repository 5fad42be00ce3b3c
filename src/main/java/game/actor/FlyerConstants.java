package game.actor;

import game.config.ScreenConfig;

/**
 * Play area measured in 16-pixel cells. For example, a width of 320 gives 20 columns.
 */
public interface FlyerConstants {
    int COLS = ScreenConfig.areaWidth >> 4;
    int ROWS = ScreenConfig.areaHeight >> 4;
}
