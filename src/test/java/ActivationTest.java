/*
 * Opens ActivationScreen straight from the main menu with a mode argument and checks both forms it
 * builds. The challenge form refuses a wrong response with alerts and stores -1 under CHAPTERACT.
 * The PIN form stores the eight digits and leads to a notice whose FIRE sends the activation SMS.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * No path of the program reaches these forms, so each test opens ActivationScreen from the main
 * menu the way QuizCanvas's callers do.
 */
public class ActivationTest extends MidletHarness {
    private int challenge;

    @Before
    public void openMenu() throws Exception {
        toMainMenu();
        // Read once the menu is open, since both the form's heading and the activation SMS carry
        // this number.
        challenge = ((Integer) field("GameUtils", "challenge")).intValue();
    }

    private TextField openForm(int mode) throws Exception {
        create("ActivationScreen", midlet, Integer.valueOf(mode));
        settle();
        Form form = (Form) current();
        // The response or PIN field is the form's last item; on the challenge form, item 0 is the
        // challenge text.
        return (TextField) form.get(form.size() - 1);
    }

    @Test
    public void challengeFormRefusesAWrongOrEmptyResponse() throws Exception {
        TextField response = openForm(challenge);
        assertEquals("Your Challenge is: " + challenge, ((StringItem) ((Form) current()).get(0)).getText());
        // 0000 is below every response the check accepts, which are four-digit numbers
        response.setString("0000");
        command("Activate");
        assertEquals("Your application NOT ACTIVATED !!!", ((Alert) current()).getString());
        assertEquals(-1, readInt("CHAPTERACT"));
        assertEquals(0, ((Integer) field("GameUtils", "activationStatus")).intValue());

        dismissAlert();
        // Activating again once the alert is dismissed must now raise the 'Enter Proper number'
        // alert instead.
        command("Activate");
        assertEquals("Enter Proper number", ((Alert) current()).getTitle());
    }

    @Test
    public void pinFormStoresThePinAndItsNoticeSendsTheActivationSms() throws Exception {
        TextField pin = openForm(8);
        pin.setString("12345678");
        command("Activate");
        assertEquals(12345678, readInt("CHAPTER8DigitAct"));
        assertEquals(9, ((Number) field(current(), "screenState")).intValue());
        assertShows("Please allow to send SMS");
        // The SMS waits for FIRE on the notice; its body carries the PIN, then 1101, then the
        // challenge.
        assertFalse(output().contains("SMS to sms://56767"));
        key(FIRE);
        awaitOutput("SMS to sms://56767: TOPCAT ACT 12345678 1101 " + challenge);
    }
}
