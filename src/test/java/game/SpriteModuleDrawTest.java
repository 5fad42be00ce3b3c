package game;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.braratro.graphics.Canvas2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A sprite module is drawn with its top-left at the given point; module transform 4 (what
 * ActionPlayer uses for a mirrored actor) flips it left to right in the same box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteModuleDrawTest {

    @Test
    public void mirroredModuleStaysInItsBox() {
        // Columns 0 to 9 are green, 10 to 19 red and 20 to 29 blue. The module starts at x 10, so
        // green must never appear on screen.
        Bitmap sheet = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        sheet.eraseColor(Color.GREEN);
        for (int x = 10; x < 30; ++x) {
            for (int y = 0; y < 10; ++y) {
                sheet.setPixel(x, y, x < 20 ? Color.RED : Color.BLUE);
            }
        }
        Bitmap screen = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Canvas2D g = new Canvas2D();
        g.setCanvas(new Canvas(screen), new Paint());

        // module at 10,0 of size 20 x 10: red then blue
        new BitmapLoader().draw(g, sheet, 10, 0, 20, 10, 5, 5, 0);
        // Drawn at 5,5 at size 20 x 10, the module covers x 5 to 24 and y 5 to 14.
        assertEquals(Color.RED, screen.getPixel(5, 5));
        assertEquals(Color.BLUE, screen.getPixel(24, 14));
        // Untouched screen pixels stay transparent, which reads as 0.
        assertEquals(0, screen.getPixel(25, 5));

        new BitmapLoader().draw(g, sheet, 10, 0, 20, 10, 5, 25, 4);
        // Mirrored, the blue end is now at the left edge of the same box.
        assertEquals(Color.BLUE, screen.getPixel(5, 25));
        assertEquals(Color.RED, screen.getPixel(24, 34));
        assertEquals(0, screen.getPixel(25, 30));
        // Column 4 lies just left of the box, so the flip must not shift the module.
        assertEquals(0, screen.getPixel(4, 30));
    }
}
