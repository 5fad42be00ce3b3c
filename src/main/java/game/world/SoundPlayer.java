package game.world;

import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;

/**
 * Music control for scene scripts, played through EngineActivity.gameHelper: the track is
 * CGame.musicMode and nothing plays while CGame.musicOn is false.
 */
public final class SoundPlayer {
    /** Plays (true) or pauses (false) the current track. */
    public static void setEnabled(boolean enabled) {
        if (enabled && CGame.musicOn) {
            EngineActivity.gameHelper.playMusic(CGame.musicMode);
        } else {
            EngineActivity.gameHelper.pauseMusic(CGame.musicMode);
        }
    }

    /** Pauses the current track and switches to track mode. */
    public static void setMode(int mode) {
        EngineActivity.gameHelper.pauseMusic(CGame.musicMode);
        CGame.musicMode = mode;
        if (CGame.musicOn) {
            EngineActivity.gameHelper.playMusic(mode);
        }
    }
}
