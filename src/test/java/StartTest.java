import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Checks how the MIDlet starts. The splash loads its 176 × 220 background and its logos while its
 * static counter rises with the paints, and FIRE skips it forward logo by logo to
 * RegistrationCanvas. There, FIRE sends the registration SMS and stores 1 as record 1 of REG.
 */
public class StartTest extends MidletHarness {

    private int counter() throws Exception {
        return ((Integer) field("SplashCanvas", "counter")).intValue();
    }

    @Test
    public void splashLoadsItsLogosAndFireSkipsToRegistration() throws Exception {
        // Paints until the splash is ready, with a counter of 21 as the limit.
        while (counter() < 21 && (Boolean) field(current(), "ready") == false) {
            paint(1);
        }
        Image background = (Image) field("SplashCanvas", "backgroundImage");
        assertEquals(176, background.getWidth());
        assertEquals(220, background.getHeight());
        assertNotNull(field("SplashCanvas", "logo1Image"));
        assertNotNull(field("SplashCanvas", "logo3Image"));
        assertNotNull(field("SplashCanvas", "logo4Image"));
        assertNotNull(field("SplashCanvas", "trophyImage"));

        while (counter() < 22) {
            paint(1);
        }
        key(FIRE);
        // Each FIRE moves the counter into the next logo's span: 34 to 61, then 64 to 93.
        assertTrue("logo3 shows", counter() > 33 && counter() < 62);
        key(FIRE);
        assertTrue("logo4 shows", counter() > 63 && counter() < 94);
        key(FIRE);
        assertEquals("RegistrationCanvas", screenName());
    }

    @Test
    public void registrationSendsItsSmsStoresRegAndOpensTheMenu() throws Exception {
        assertEquals(-1, readInt("REG"));
        toMainMenu();
        assertEquals(1, readInt("REG"));
    }
}
