package game.world;

import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;

/**
 * Music control for scene scripts, played through EngineActivity.soundPlayer: the track is
 * CGame.musicMode and nothing plays while CGame.musicOn is false.
 */
public final class SoundPlayer {
    /** Plays (true) or pauses (false) the current track. */
    public static void setEnabled(boolean enabled) {
        if (enabled && CGame.musicOn) {
            EngineActivity.soundPlayer.playMusic(CGame.musicMode);
        } else {
            // Pauses even while music is off, so musicOn alone decides whether anything plays.
            EngineActivity.soundPlayer.pauseMusic(CGame.musicMode);
        }
    }

    /** Pauses the current track and switches to track mode. */
    public static void setMode(int mode) {
        // The old track is paused before musicMode changes, because pauseMusic is given the track
        // to pause.
        EngineActivity.soundPlayer.pauseMusic(CGame.musicMode);
        // Stored even while music is off, so a later setEnabled(true) plays this track.
        CGame.musicMode = mode;
        if (CGame.musicOn) {
            EngineActivity.soundPlayer.playMusic(mode);
        }
    }
}
