package com.engine.config;

/**
 * Per-game settings; [30] is the level scale that multiplies the enemies' table stats.
 */
public final class GameConfig {
    /**
     * 31 entries, indices 0-30. With [30] at 1, enemy table stats stay unscaled.
     */
    public static short[] themeTable = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
}
