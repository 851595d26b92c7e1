/*
 * Calls GameUtils, RecordStoreHelper and ImageScaler directly in the running MIDlet's class loader
 * to check the rules the screens rest on. These are time formatting, line wrapping, marked text
 * with a missing image, big-endian int bytes, record store reads and image scaling. No menu
 * navigation is needed; each test starts from the splash the harness leaves.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the screens rest on, run in the MIDlet's own class loader as it starts. */
public class RulesTest extends MidletHarness {

    private String time(int seconds) throws Exception {
        return (String) call("GameUtils", "formatTime", Integer.valueOf(seconds));
    }

    @Test
    public void formatTimeWritesHoursMinutesAndSeconds() throws Exception {
        // Seconds split into hours, minutes and seconds, two digits each. 725 = 12 × 60 + 5 gives
        // 00:12:05, 7384 = 2 × 3600 + 3 × 60 + 4 gives 02:03:04, and 36010 gives 10:00:10.
        assertEquals("00:00:00", time(0));
        assertEquals("00:00:07", time(7));
        assertEquals("00:00:42", time(42));
        assertEquals("00:01:00", time(60));
        assertEquals("00:12:05", time(725));
        assertEquals("01:00:09", time(3609));
        assertEquals("02:03:04", time(7384));
        assertEquals("10:00:10", time(36010));
    }

    private Vector wrap(String text, int width) throws Exception {
        // splitTextIntoLines takes no text argument, so GameUtils' text state is reset and its
        // text and length fields set first.
        call("GameUtils", "resetText");
        setField("GameUtils", "text", text);
        setField("GameUtils", "textLength", Integer.valueOf(text.length()));
        Vector lines = new Vector();
        call("GameUtils", "splitTextIntoLines", lines, field("GameUtils", "textFont"), Integer.valueOf(0),
                Integer.valueOf(width));
        return lines;
    }

    /**
     * The timeout fails the test after 20 seconds if wrapping does not end.
     */
    @Test(timeout = 20000)
    public void wrappingBreaksAtSpacesWithinTheWidthAndCutsLongWords() throws Exception {
        Font font = (Font) field("GameUtils", "textFont");
        String text = "Welcome to the world of M-Learning. You need to register with us using an sms vote.";
        Vector lines = wrap(text, 171);
        assertTrue(lines.size() > 2);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            // the width less the padding of 4 on each side and 4 more
            assertTrue(line, font.stringWidth(line) <= 171 - 12);
            if (i < lines.size() - 1) {
                // Every line but the last keeps the space it broke at, so the lines join back into
                // the text.
                assertTrue(line, line.endsWith(" "));
            }
            joined.append(line);
        }
        assertEquals(text, joined.toString());

        String word = "Averyveryveryverylongwordwithoutanyspacesthatcannotfitononeline";
        lines = wrap(word, 171);
        assertTrue(lines.size() > 1);
        // A word wider than the line is cut into two or three pieces that join back into it.
        assertEquals(word, lines.elementAt(0) + "" + lines.elementAt(1) + (lines.size() > 2 ? lines.elementAt(2) : ""));

        // a newline ends its line, and the next line goes on from it
        lines = wrap("Line one\nLine two", 171);
        assertEquals(2, lines.size());
        assertEquals("Line one", lines.elementAt(0));
        assertEquals("\nLine two", lines.elementAt(1));
    }

    @Test
    public void markedTextGoesOnPastAnImageThatDoesNotLoad() throws Exception {
        Graphics g = Image.createImage(176, 220).getGraphics();
        // The marked part names no image that loads; drawing must go on, and the call, given 5 and
        // 20, returns 0.
        assertEquals(0, call("GameUtils", "drawMarkedText", g, "\u00a9nosuch\u00a5 text".toCharArray(),
                field("GameUtils", "textFont"), Integer.valueOf(5), Integer.valueOf(20)));
    }

    @Test
    public void intsAreStoredAsFourBigEndianBytes() throws Exception {
        byte[] bytes = (byte[]) call("GameUtils", "intToBytes", Integer.valueOf(0x01020384));
        // 0x01020384 is stored high byte first as 1, 2, 3 and 0x84, the last being -124 as a
        // signed byte.
        assertArrayEquals(new byte[] {1, 2, 3, (byte) 0x84}, bytes);
        assertEquals(0x01020384, call("GameUtils", "bytesToInt", bytes, Integer.valueOf(0)));
        // Turning -2 into bytes and back keeps the sign.
        assertEquals(-2, call("GameUtils", "bytesToInt", call("GameUtils", "intToBytes", Integer.valueOf(-2)),
                Integer.valueOf(0)));
        // From offset 1, the bytes 0, 0, 1 and 2 give 0x0102 = 258.
        assertEquals(0x0102, call("GameUtils", "bytesToInt", new byte[] {9, 0, 0, 1, 2}, Integer.valueOf(1)));
    }

    @Test
    public void recordStoresAnswerMinusOneAndEmptyUntilRecordOneExists() throws Exception {
        // A store with no record 1 reads -1 as an int and the empty string as text.
        assertEquals(-1, readInt("RULES"));
        assertEquals("", call("RecordStoreHelper", "readString", "RULESNAME", Integer.valueOf(1)));

        Object seven = call("GameUtils", "intToBytes", Integer.valueOf(7));
        // appendRecord returns the new record's number: 1, then 2.
        assertEquals(1, call("RecordStoreHelper", "appendRecord", "RULES", seven, Integer.valueOf(0)));
        assertEquals(2, call("RecordStoreHelper", "appendRecord", "RULES", call("GameUtils", "intToBytes",
                Integer.valueOf(9)), Integer.valueOf(0)));
        assertEquals("record 1 whatever record is asked for", 7,
                ((Integer) call("RecordStoreHelper", "readInt", "RULES", Integer.valueOf(2))).intValue());

        call("RecordStoreHelper", "appendRecord", "RULESNAME", "Asha".getBytes(), Integer.valueOf(0));
        assertEquals("Asha", call("RecordStoreHelper", "readString", "RULESNAME", Integer.valueOf(1)));

        call("RecordStoreHelper", "deleteStore", "RULES");
        // After deleteStore, the store reads -1 again.
        assertEquals(-1, readInt("RULES"));
    }

    @Test
    public void imageScalerGivesTheAskedSizesAndKeepsThePicture() throws Exception {
        int[] pixels = new int[4 * 2];
        // i % 4 is the column, since the 4 × 2 pixels run row by row.
        for (int i = 0; i < pixels.length; i++) {
            // left half red, right half blue
            pixels[i] = i % 4 < 2 ? 0xFFFF0000 : 0xFF0000FF;
        }
        Image source = Image.createRGBImage(pixels, 4, 2, false);

        Image scaled = (Image) call("ImageScaler", "resample", source, Integer.valueOf(176), Integer.valueOf(220));
        assertEquals(176, scaled.getWidth());
        assertEquals(220, scaled.getHeight());
        int[] row = new int[176];
        // Reads the bottom row, y = 219, with alpha masked off. Each source column covers 176 / 4
        // = 44 columns, so columns 0 to 87 are red and 88 to 175 blue.
        scaled.getRGB(row, 0, 176, 0, 219, 176, 1);
        assertEquals(0xFF0000, row[0] & 0xFFFFFF);
        assertEquals(0xFF0000, row[87] & 0xFFFFFF);
        assertEquals(0x0000FF, row[88] & 0xFFFFFF);
        assertEquals(0x0000FF, row[175] & 0xFFFFFF);

        // resampleWidth changes only the width; the height stays 2.
        Image wide = (Image) call("ImageScaler", "resampleWidth", source, Integer.valueOf(176));
        assertEquals(176, wide.getWidth());
        assertEquals(2, wide.getHeight());
    }
}
