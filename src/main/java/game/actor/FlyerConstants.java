package game.actor;

import game.data.GameData;

/**
 * Play area measured in 16-pixel cells. For example, a width of 320 gives 20 columns.
 */
public interface FlyerConstants {
    int COLS = GameData.baseWidth >> 4;
    int ROWS = GameData.baseHeight >> 4;
    /** Pixels per step of the camera offset bytes in Actor.updateCamera, one 16-pixel cell. */
    int CAMERA_STEP_X = 16;
    int CAMERA_STEP_Y = 16;
}
