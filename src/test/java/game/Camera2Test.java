package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import game.camera.Camera2;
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
public class Camera2Test {

    @After
    public void tearDown() {
        Camera2.locked = false;
    }

    @Test
    public void followsTheTargetInsideTheMapAndHoldsWhileLocked() {
        Camera2.scrollLimits = new short[] {0, 0, 3200, 480};

        Camera2.setPosition(1000, 300);
        assertEquals(1000 - GameData.baseWidth / 2, Camera2.viewX);
        assertEquals(0, Camera2.viewY);
        assertEquals(1000, Camera2.posX);
        assertArrayEquals(new short[] {600, 0, 1400, 480}, Camera2.viewBounds);

        Camera2.setPosition(3150, 240);
        assertEquals(3200 - GameData.baseWidth, Camera2.viewX);
        Camera2.setPosition(10, 240);
        assertEquals(0, Camera2.viewX);

        Camera2.setPosition(1000, 240);
        Camera2.locked = true;
        Camera2.setPosition(2000, 240);
        assertEquals(600, Camera2.viewX);
        assertEquals(1000, Camera2.posX);
    }
}
