/*
 * Checks Camera's static view fields after setPosition calls within 3200 x 480 scroll limits, then
 * with the lock on; tearDown clears locked because the static field outlives each test.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import game.camera.Camera;
import game.data.GameData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The camera centres the base screen on its target inside the scroll limits, and stays put while
 * an arena locks it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @After
    public void tearDown() {
        Camera.locked = false;
    }

    @Test
    public void followsTheTargetInsideTheMapAndHoldsWhileLocked() {
        Camera.scrollLimits = new short[] {0, 0, 3200, 480};

        Camera.setPosition(1000, 300);
        // The view starts half a base screen left of x 1000; the later check of 600 shows
        // baseWidth is 800, so the bounds run 600 to 1400.
        assertEquals(1000 - GameData.baseWidth / 2, Camera.viewX);
        assertEquals(0, Camera.viewY);
        assertEquals(1000, Camera.posX);
        assertArrayEquals(new short[] {600, 0, 1400, 480}, Camera.viewBounds);

        Camera.setPosition(3150, 240);
        // Near the right edge the view is clamped to end at 3200: 3200 - 800 = 2400.
        assertEquals(3200 - GameData.baseWidth, Camera.viewX);
        Camera.setPosition(10, 240);
        // At x 10, 10 - 400 is below 0, so the view clamps to 0.
        assertEquals(0, Camera.viewX);

        Camera.setPosition(1000, 240);
        Camera.locked = true;
        Camera.setPosition(2000, 240);
        // While locked, setPosition(2000) leaves both viewX and posX where x 1000 put them.
        assertEquals(600, Camera.viewX);
        assertEquals(1000, Camera.posX);
    }
}
