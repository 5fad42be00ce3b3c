/*
 * Sets each saved field to a nonzero value, writes the save, resets the fields and reads the save
 * back, then expects every value restored. Save and load take the same string argument, and each
 * must return true.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.RateDialog;

import game.actor.BattleState;
import game.storage.SaveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The save file keeps the player's progress: what SaveManager writes, it reads back into the
 * game, in the same order and encoding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SaveFileTest {

    @Test
    public void progressComesBackFromTheSaveFile() {
        // Every media source gets a 1000 ms duration so the activity's music loads under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The activity is built first so the game has started as on a device before its fields are
        // set.
        Robolectric.buildActivity(EngineActivity.class).setup();
        CGame.levelIndex = 1;
        CGame.selectedHero = 2;
        CGame.killCount = 123;
        CGame.player.setCoins(4567);
        CGame.player.setGems(89);
        RateDialog.levelStates[1] = 2;
        CGame.secondaryLevels[2] = true;
        // The values written are the ones set just above.
        assertTrue(SaveManager.saveGame("CLGAMEGLORYWARII"));

        // Each field goes back to 0 or false, so a value seen after loading can only come from the
        // save.
        CGame.levelIndex = 0;
        CGame.selectedHero = 0;
        CGame.killCount = 0;
        CGame.player.setCoins(0);
        CGame.player.setGems(0);
        RateDialog.levelStates[1] = 0;
        CGame.secondaryLevels[2] = false;
        // Same string as for saving, so the load reads back what was just written.
        assertTrue(SaveManager.loadGame("CLGAMEGLORYWARII"));

        assertEquals(1, CGame.levelIndex);
        assertEquals(2, CGame.selectedHero);
        assertEquals(123, CGame.killCount);
        assertEquals(4567, CGame.player.getCoins());
        assertEquals(89, CGame.player.getGems());
        assertEquals(2, RateDialog.levelStates[1]);
        assertTrue(CGame.secondaryLevels[2]);
    }
}
