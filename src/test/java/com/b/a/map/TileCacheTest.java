package com.b.a.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The tile cache of a loaded stage: a column that scrolls into view is painted into the cache
 * slot that the column scrolled out of view left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TileCacheTest {

    @Test
    public void anEmptyCellScrolledIntoViewShowsNoOldTile() {
        // Robolectric's MediaPlayer plays only sources it has been told about. Here that is 1000
        // ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.buildActivity(EngineActivity.class).setup();
        // Runs the posted startup work so the activity is fully up before a level loads.
        shadowOf(Looper.getMainLooper()).idle();
        CGame.selectLevel(0);
        // The top-left slot holds the end wall; the first column past the cache reuses it.
        assertNotEquals(0, TileCache.cacheBitmap.getPixel(5, 5));
        // The first 32-pixel tile column past the cache; for example, cacheWidth 512 gives column
        // 16.
        int column = TileCache.cacheWidth / 32;
        CGame.mapLayer.map.tileIds[column] = -1;
        // Scrolling 32 pixels brings that column into view, and it takes the slot column 0 left.
        CGame.mapLayer.updateCache(32, 0, false);
        // A transparent pixel means the slot was cleared instead of keeping the wall.
        assertEquals(0, TileCache.cacheBitmap.getPixel(5, 5));
    }
}
