package game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.braratro.graphics.Canvas2D;
import com.media.util.AssetReader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Static helpers: images by name, text, boxes, random numbers and the value arrays of the save
 * file. One instance (CGame.renderer) draws sprite modules.
 */
public final class BitmapLoader {
    /**
     * One generator for all randomRange calls, seeded once when the class loads.
     */
    private static final Random generator = new Random();

    /**
     * Module transforms of the animation and map data as Canvas2D transforms: 0 none, 1 rot90,
     * 2 rot180, 3 rot270, 4 mirror, 5 mirror of rot180, 6 mirror of rot90, 7 mirror of rot270
     * (ActionPlayer mirrors a frame by turning 0 into 4, 2 into 5, 1 into 6 and 3 into 7).
     */
    private static final int[] transforms = {Canvas2D.TRANS_NONE, Canvas2D.TRANS_ROT90,
            Canvas2D.TRANS_ROT180, Canvas2D.TRANS_ROT270, Canvas2D.TRANS_MIRROR,
            Canvas2D.TRANS_MIRROR_ROT180, Canvas2D.TRANS_MIRROR_ROT270, Canvas2D.TRANS_MIRROR_ROT90};

    public BitmapLoader() {
    }

    /**
     * Draws the w x h region at sx,sy of image with its top-left corner at x,y, turned by a module
     * transform (0-7, see transforms).
     */
    public void draw(Canvas2D g, Bitmap image, int sx, int sy, int w, int h, int x, int y,
            int transform) {
        // transform must be 0 to 7; any other value throws ArrayIndexOutOfBoundsException.
        g.drawRegion(image, sx, sy, w, h, transforms[transform], x, y, Canvas2D.TOP | Canvas2D.LEFT);
    }

    /**
     * Loads the asset defaultpic/NAME.png (the folder of the HUD images); null when it is missing.
     */
    public static Bitmap load(String name) {
        // name has no folder or extension, e.g. "number0" reads defaultpic/number0.png.
        byte[] data = AssetReader.readAsset("defaultpic/" + name + ".png", CGame.appContext);
        // decodeByteArray can still return null for data that is not a valid image.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Draws text in colour over a one-pixel outline in outline, placed by a Canvas2D anchor.
     */
    public static void drawText(Canvas2D g, String text, int x, int y, int anchor, int color,
            int outline) {
        // The four offset copies in outline form the border; the text in color goes last so it
        // lies on top.
        g.setColor(outline);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Draws the digits of text from a strip of ten glyphs 0-9 (each a tenth of its width), left to
     * right from box[1], box[2] (top-left); other characters leave a gap. box is {0, x, y, width,
     * height}.
     */
    public static void drawText(Canvas2D g, Bitmap digits, String text, int[] box) {
        // Integer width: a strip 125 wide gives glyphs 12 wide and leaves the last 5 columns
        // unused.
        int w = digits.getWidth() / 10;
        for (int i = 0; i < text.length(); ++i) {
            // Characters outside '0' to '9' fall out of range and are skipped, but still take one
            // glyph width of space.
            int digit = text.charAt(i) - '0';
            if (digit >= 0 && digit <= 9) {
                g.drawRegion(digits, digit * w, 0, w, digits.getHeight(), Canvas2D.TRANS_NONE,
                        box[1] + i * w, box[2], Canvas2D.TOP | Canvas2D.LEFT);
            }
        }
    }

    /** Tells if x,y lies in the box {left, top, right, bottom} (right and bottom excluded). */
    public static boolean inRect(int x, int y, int[] box) {
        // Half-open, unlike CGame.hitTestRect, which includes right and bottom.
        return x >= box[0] && x < box[2] && y >= box[1] && y < box[3];
    }

    /** Length of the vector dx,dy, cut to a whole number. */
    public static int distance(int dx, int dy) {
        // Int arithmetic: exact while both values are under 32768 in size; e.g. 3,4 gives 5 and
        // 1,1 gives 1.
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    /** Moves the box {left, top, right, bottom} by x,y. */
    public static void offsetBox(short[] box, int x, int y) {
        // Short compound assignment: sums outside the short range wrap.
        box[0] += x;
        box[1] += y;
        box[2] += x;
        box[3] += y;
    }

    /** The big-endian short of two bytes. */
    public static short readShort(byte high, byte low) {
        // low & 0xFF stops a negative low byte from filling the high bits with ones; e.g. 0x01,
        // 0xFF gives 511, not -1.
        return (short) (high << 8 | low & 0xFF);
    }

    /**
     * Tells if two boxes {left, top, right, bottom} overlap; boxes that only touch at an edge
     * count.
     */
    public static boolean overlaps(short[] a, short[] b) {
        // Inclusive edges: {0,0,10,10} and {10,0,20,10} overlap.
        return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
    }

    /**
     * The same test for an int box against a short box.
     */
    public static boolean overlaps(int[] a, short[] b) {
        return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
    }

    /** A random number from min to max, both included. */
    public static int randomRange(int min, int max) {
        // max must be at least min, or nextInt throws IllegalArgumentException; e.g. 3,5 gives 3,
        // 4 or 5.
        return min + generator.nextInt(max - min + 1);
    }

    // Save file encoding: an array is its int length (-1 for null) and then its elements.

    public static short[] readValues(DataInputStream in) throws IOException {
        int n = in.readInt();
        // Any negative length, not only -1, reads back as null.
        if (n < 0) {
            return null;
        }
        short[] values = new short[n];
        for (int i = 0; i < n; ++i) {
            // Each element is two bytes, big-endian.
            values[i] = in.readShort();
        }
        return values;
    }

    public static boolean[] readFlags(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) {
            return null;
        }
        boolean[] flags = new boolean[n];
        for (int i = 0; i < n; ++i) {
            flags[i] = in.readBoolean();
        }
        return flags;
    }

    public static int[] readStats(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) {
            return null;
        }
        int[] stats = new int[n];
        for (int i = 0; i < n; ++i) {
            stats[i] = in.readInt();
        }
        return stats;
    }

    public static short[][] readTable(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) {
            return null;
        }
        // Each row has its own length and may itself be null, as write(short[][]) stores it.
        short[][] table = new short[n][];
        for (int i = 0; i < n; ++i) {
            table[i] = readValues(in);
        }
        return table;
    }

    /** A string of the data files, in DataInput's modified UTF-8. */
    public static String readString(DataInputStream in) throws IOException {
        // readUTF reads a two-byte length first, so a string holds at most 65535 encoded bytes.
        return in.readUTF();
    }

    /**
     * Must match readValues exactly: the save file has no tags, so any change of order on one side
     * breaks every later read.
     */
    public static void write(short[] values, DataOutputStream out) throws IOException {
        if (values == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(values.length);
        for (int i = 0; i < values.length; ++i) {
            out.writeShort(values[i]);
        }
    }

    /**
     * The counterpart of readFlags; one byte per flag.
     */
    public static void write(boolean[] flags, DataOutputStream out) throws IOException {
        if (flags == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(flags.length);
        for (int i = 0; i < flags.length; ++i) {
            out.writeBoolean(flags[i]);
        }
    }

    /**
     * The counterpart of readStats; four bytes per value.
     */
    public static void write(int[] stats, DataOutputStream out) throws IOException {
        if (stats == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(stats.length);
        for (int i = 0; i < stats.length; ++i) {
            out.writeInt(stats[i]);
        }
    }

    /**
     * Rows go through write(short[]), so a null row is stored as -1 and read back as null.
     */
    public static void write(short[][] table, DataOutputStream out) throws IOException {
        if (table == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(table.length);
        for (int i = 0; i < table.length; ++i) {
            write(table[i], out);
        }
    }
}
