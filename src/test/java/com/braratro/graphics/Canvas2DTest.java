package com.braratro.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J2ME anchors place an image by the named point of its box, and drawRegion turns the region
 * before the anchor places it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Canvas2DTest {
    private Bitmap screen;
    private Canvas2D g;

    @Before
    public void setUp() {
        // A new bitmap is all transparent, so pixel value 0 means nothing was drawn there.
        screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        g = new Canvas2D();
        g.setCanvas(new Canvas(screen), new Paint());
    }

    /** A w x h image, red on its left half and blue on its right half. */
    private static Bitmap halves(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; ++x) {
            for (int y = 0; y < h; ++y) {
                // For w = 10, columns 0 to 4 are red and 5 to 9 are blue.
                b.setPixel(x, y, x < w / 2 ? Color.RED : Color.BLUE);
            }
        }
        return b;
    }

    @Test
    public void anchorsPlaceTheImageBox() {
        Bitmap image = halves(10, 10);
        // Centred on 50,50, the 10 x 10 box covers 45..54. The checks at 44 and 55 sit just
        // outside it.
        g.drawImage(image, 50, 50, Canvas2D.HCENTER | Canvas2D.VCENTER);
        assertEquals(Color.RED, screen.getPixel(45, 45));
        assertEquals(Color.BLUE, screen.getPixel(54, 54));
        assertEquals(0, screen.getPixel(44, 50));
        assertEquals(0, screen.getPixel(55, 50));

        // A bottom-right anchor at 100,100 puts the box at 90..99.
        g.drawImage(image, 100, 100, Canvas2D.BOTTOM | Canvas2D.RIGHT);
        assertEquals(Color.RED, screen.getPixel(90, 90));
        assertEquals(Color.BLUE, screen.getPixel(99, 99));
        assertEquals(0, screen.getPixel(89, 95));

        g.drawImage(image, 0, 0, Canvas2D.TOP | Canvas2D.LEFT);
        assertEquals(Color.RED, screen.getPixel(0, 0));
        assertEquals(Color.BLUE, screen.getPixel(9, 9));
    }

    @Test
    public void drawRegionTurnsTheRegionThenAnchorsIt() {
        Bitmap image = halves(20, 10);
        // the 10 x 10 right half alone at 0,0; then the whole image mirrored, anchored by its
        // bottom-left corner at 10,40: blue on the left, red on the right
        g.drawRegion(image, 10, 0, 10, 10, Canvas2D.TRANS_NONE, 0, 0, 0);
        // The 20 x 10 box covers x 10..29 and y 30..39. Mirroring puts the blue half at 10..19 and
        // the red half at 20..29.
        g.drawRegion(image, 0, 0, 20, 10, Canvas2D.TRANS_MIRROR, 10, 40, Canvas2D.BOTTOM | Canvas2D.LEFT);
        assertEquals(Color.BLUE, screen.getPixel(0, 0));
        assertEquals(Color.BLUE, screen.getPixel(10, 30));
        assertEquals(Color.RED, screen.getPixel(29, 39));
        // One pixel right of the mirrored box.
        assertEquals(0, screen.getPixel(30, 35));

        // turned a quarter clockwise, the 20 x 10 image stands 10 wide and 20 high; red on top
        g.drawRegion(image, 0, 0, 20, 10, Canvas2D.TRANS_ROT90, 60, 50, Canvas2D.TOP | Canvas2D.LEFT);
        assertEquals(Color.RED, screen.getPixel(60, 50));
        assertEquals(Color.RED, screen.getPixel(69, 59));
        assertEquals(Color.BLUE, screen.getPixel(65, 69));
        // One pixel right of the turned box.
        assertEquals(0, screen.getPixel(70, 55));
        // One pixel below the turned box.
        assertEquals(0, screen.getPixel(65, 70));
    }
}
