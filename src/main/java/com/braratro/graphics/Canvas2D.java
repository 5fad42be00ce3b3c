package com.braratro.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Drawing wrapper over an Android Canvas and Paint in the style of a J2ME Graphics: positions
 * are given with an anchor (TOP, BOTTOM, LEFT, RIGHT, HCENTER, VCENTER, BASELINE) and regions
 * are drawn with a J2ME Sprite transform (TRANS_NONE .. TRANS_MIRROR_ROT90).
 */
public class Canvas2D {
    /**
     * Anchor bits are OR-ed together. HCENTER | VCENTER centres the item on the point, and no bits
     * at all means top left.
     */
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    public static final int TRANS_NONE = 0;
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_MIRROR_ROT270 = 4;
    public static final int TRANS_ROT90 = 5;
    public static final int TRANS_ROT270 = 6;
    public static final int TRANS_MIRROR_ROT90 = 7;

    private Canvas canvas;
    private Paint paint;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public Canvas2D() {
    }

    /**
     * Draws on canvas with paint from now on; the paint's colour and style are changed by the
     * calls below.
     */
    public void setCanvas(Canvas canvas, Paint paint) {
        this.canvas = canvas;
        this.paint = paint;
    }

    /**
     * A colour without alpha bits (J2ME 0xRRGGBB) is drawn opaque; one with alpha keeps it.
     */
    public void setColor(int color) {
        // For example, 0x00FF00 becomes 0xFF00FF00. Because alpha 0 is read as no alpha, a fully
        // transparent colour cannot be set this way.
        paint.setColor((color & 0xFF000000) == 0 ? color | 0xFF000000 : color);
    }

    public void fillRect(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    public void drawRect(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + w, y + h, paint);
        // Puts the shared paint back to FILL so the stroke style does not carry into other drawing
        // with it.
        paint.setStyle(Paint.Style.FILL);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public void save() {
        canvas.save();
    }

    public void restore() {
        canvas.restore();
    }

    /**
     * Android cannot widen a clip, so this narrows the current one like clipRect; callers set it
     * inside a save/restore pair.
     */
    public void setClip(int x, int y, int w, int h) {
        canvas.clipRect(x, y, x + w, y + h);
    }

    public void clipRect(int x, int y, int w, int h) {
        canvas.clipRect(x, y, x + w, y + h);
    }

    /** Line height of the paint's font: descent minus ascent, rounded up. */
    public int getFontHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public int measureText(String text) {
        // Fractional widths are truncated, so anchoring can be off by less than a pixel.
        return (int) paint.measureText(text);
    }

    public void drawString(String text, int x, int y, int anchor) {
        x -= anchorX(anchor, measureText(text));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // y becomes the baseline: TOP (or no vertical bit) hangs the text below y.
        if ((anchor & BOTTOM) != 0) {
            y -= (int) fm.descent;
        } else if ((anchor & VCENTER) != 0) {
            // ascent is negative. With ascent -20 and descent 5 the baseline moves 7 down (7.5
            // truncated), which centres the glyph box on y.
            y -= (int) ((fm.ascent + fm.descent) / 2);
        } else if ((anchor & BASELINE) == 0) {
            y -= (int) fm.ascent;
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, x, y, paint);
    }

    public void drawImage(Bitmap image, int x, int y, int anchor) {
        // anchorY ignores BASELINE, so an image anchored at BASELINE is placed as if TOP.
        canvas.drawBitmap(image, x - anchorX(anchor, image.getWidth()),
                y - anchorY(anchor, image.getHeight()), paint);
    }

    /**
     * Draws the w x h region at sx,sy of image, turned by transform; the anchor places the turned
     * region (w and h swap for the 90 and 270 degree transforms).
     */
    public void drawRegion(Bitmap image, int sx, int sy, int w, int h, int transform, int x, int y,
            int anchor) {
        // For example, a 30x10 region drawn with TRANS_ROT90 fills a 10x30 box, and the anchor is
        // applied to that box.
        boolean turned = transform >= TRANS_MIRROR_ROT270;
        int dw = turned ? h : w;
        int dh = turned ? w : h;
        // The restore undoes the translate, rotate and scale below, so they never affect later
        // draws.
        canvas.save();
        canvas.translate(x - anchorX(anchor, dw), y - anchorY(anchor, dh));
        switch (transform) {
        case TRANS_MIRROR_ROT180:
            canvas.translate(0, h);
            canvas.scale(1, -1);
            break;
        case TRANS_MIRROR:
            canvas.translate(w, 0);
            canvas.scale(-1, 1);
            break;
        case TRANS_ROT180:
            canvas.translate(w, h);
            canvas.rotate(180);
            break;
        case TRANS_MIRROR_ROT270:
            canvas.translate(0, dh);
            canvas.rotate(270);
            canvas.translate(w, 0);
            canvas.scale(-1, 1);
            break;
        case TRANS_ROT90:
            // Rotating 90 degrees clockwise puts the region at x from -h to 0. Shifting by dw,
            // which equals h, brings it back to 0..dw.
            canvas.translate(dw, 0);
            canvas.rotate(90);
            break;
        case TRANS_ROT270:
            canvas.translate(0, dh);
            canvas.rotate(270);
            break;
        case TRANS_MIRROR_ROT90:
            canvas.translate(dw, 0);
            canvas.rotate(90);
            canvas.translate(w, 0);
            canvas.scale(-1, 1);
            break;
        default:
            break;
        }
        // dst sits at the origin because the canvas has already been moved to the anchored corner.
        src.set(sx, sy, sx + w, sy + h);
        dst.set(0, 0, w, h);
        canvas.drawBitmap(image, src, dst, paint);
        canvas.restore();
    }

    /** How far left of x the box starts for the anchor's horizontal bits. */
    private static int anchorX(int anchor, int w) {
        // HCENTER wins if RIGHT is also set. Odd widths round down, so 25 gives 12.
        if ((anchor & HCENTER) != 0) {
            return w >> 1;
        }
        if ((anchor & RIGHT) != 0) {
            return w;
        }
        return 0;
    }

    /** How far above y the box starts for the anchor's vertical bits. */
    private static int anchorY(int anchor, int h) {
        // VCENTER wins if BOTTOM is also set. BASELINE has no effect here.
        if ((anchor & VCENTER) != 0) {
            return h >> 1;
        }
        if ((anchor & BOTTOM) != 0) {
            return h;
        }
        return 0;
    }
}
