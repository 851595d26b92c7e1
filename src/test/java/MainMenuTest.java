import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Drives the main menu, which QuizCanvas shows at screenState 7, reading its selectedIndex and
 * screenState by reflection. DOWN and UP move the row and stop at the last of rows 0 to 4. FIRE on
 * row 0 (Start Test) shows the Sorry screen at state 47 before activation, on row 2 the About Us
 * text at 30, on row 3 the Send A Friend form, and on row 4 it ends the MIDlet.
 */
public class MainMenuTest extends MidletHarness {

    @Before
    public void openMenu() throws Exception {
        toMainMenu();
    }

    private int selectedRow() throws Exception {
        return ((Integer) field(current(), "selectedIndex")).intValue();
    }

    private int screenState() throws Exception {
        return ((Number) field(current(), "screenState")).intValue();
    }

    private void openRow(int row) throws Exception {
        for (int i = 0; i < row; i++) {
            key(DOWN);
        }
        // The row reached is checked before FIRE, so a wrong count fails here rather than on the
        // screen it opens.
        assertEquals(row, selectedRow());
        key(FIRE);
    }

    @Test
    public void downAndUpMoveTheRowAndExitEndsTheMidlet() throws Exception {
        key(DOWN);
        key(DOWN);
        assertEquals(2, selectedRow());
        key(UP);
        assertEquals(1, selectedRow());
        key(DOWN);
        key(DOWN);
        key(DOWN);
        key(DOWN);
        assertEquals("stops on the last row", 4, selectedRow());
        assertFalse(destroyed);
        // FIRE goes in without the release and paint that key() adds; the loop then waits up to
        // 200 × 25 ms = 5 seconds for the flag the emulator proxy sets on notifyDestroyed.
        display.keyPressed(FIRE);
        for (int i = 0; i < 200 && !destroyed; i++) {
            Thread.sleep(25);
        }
        assertTrue(destroyed);
    }

    @Test
    public void aboutUsShowsTheSettingsTextAndContinueReturns() throws Exception {
        openRow(2);
        assertEquals(30, screenState());
        assertShows("Practice tests in five levels");
        key(FIRE);
        assertEquals(7, screenState());
    }

    @Test
    public void sendAFriendChecksTheNumberAndSendsTheLink() throws Exception {
        openRow(3);
        Form form = (Form) current();
        assertEquals("Send A Friend", form.getTitle());
        TextField number = (TextField) form.get(1);
        command("Send");
        assertEquals("Enter Proper number", ((Alert) current()).getTitle());
        dismissAlert();
        assertEquals(form, current());
        // Five digits is refused like an empty field; ten digits is accepted and leads to a notice
        // at state 57.
        number.setString("98765");
        command("Send");
        assertEquals("Enter Proper number", ((Alert) current()).getTitle());
        dismissAlert();
        number.setString("9876543210");
        command("Send");
        assertEquals(57, screenState());
        assertFalse(output().contains("SMS to sms://9876543210"));
        key(FIRE);
        // The link SMS goes out only on FIRE at that notice, after which the menu returns.
        awaitOutput("SMS to sms://9876543210: Hey wass up?");
        assertEquals(7, screenState());
    }

    @Test
    public void startTestBeforeActivationShowsSorry() throws Exception {
        key(FIRE);
        assertEquals(47, screenState());
        assertShows("Sorry");
        key(FIRE);
        assertEquals(7, screenState());
    }
}
