package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The save file stores its value arrays, flags, stats and tables through BitmapLoader: reading
 * back in the order SaveManager writes gives the same contents and uses up every byte.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveFileTest {

    @Test
    public void valuesFlagsStatsAndTablesComeBackInWriteOrder() throws IOException {
        short[] values = {1, -2, 300, Short.MIN_VALUE};
        boolean[] flags = {true, false, false, true};
        int[] stats = new int[42];
        stats[19] = 7;
        stats[40] = -100000;
        short[][] table = new short[15][5];
        table[14][4] = 99;
        table[3] = new short[0];

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(12);
        BitmapLoader.write(values, out);
        BitmapLoader.write((short[]) null, out);
        BitmapLoader.write(flags, out);
        BitmapLoader.write(stats, out);
        BitmapLoader.write(table, out);
        out.writeShort(5);
        out.close();

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(12, in.readInt());
        assertArrayEquals(values, BitmapLoader.readValues(in));
        assertNull(BitmapLoader.readValues(in));
        assertArrayEquals(flags, BitmapLoader.readFlags(in));
        assertArrayEquals(stats, BitmapLoader.readStats(in));
        short[][] back = BitmapLoader.readTable(in);
        assertEquals(15, back.length);
        for (int i = 0; i < table.length; ++i) {
            assertArrayEquals(table[i], back[i]);
        }
        assertEquals(5, in.readShort());
        assertEquals(0, in.available());
    }
}
