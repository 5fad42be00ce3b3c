/*
 * Builds the game activity so its resources and custom view classes are ready, then inflates each
 * listed layout with no parent and checks that a view comes back; an inflation error fails the
 * test at that layout.
 */
package com.bellebex.glorywar.engine;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Every screen and dialog the code inflates builds from its layout, custom views included. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() {
        // The activity's music needs a media source Robolectric knows, so any source gets a
        // one-second length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        EngineActivity activity = Robolectric.buildActivity(EngineActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The game's screens, its panels, and the dialogs it shows.
        int[] layouts = { R.layout.mainmenu, R.layout.gamerun, R.layout.equipshow, R.layout.heroshow,
                R.layout.shopshow, R.layout.skillshow, R.layout.gameover, R.layout.pausedialog,
                R.layout.showpausedialog, R.layout.titledialog, R.layout.titleequipunlockdialog,
                R.layout.titletipsdialog, R.layout.honordescribe, R.layout.skilldescribeandbuy };
        for (int layout : layouts) {
            assertNotNull(inflater.inflate(layout, null));
        }
    }
}
