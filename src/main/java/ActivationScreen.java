/*
 * Builds one of several input forms chosen by a mode number and then handles that form's commands,
 * so each instance serves exactly one form. The constructor shows the form at once. Only the
 * commands belonging to that form are created; the others stay null, and commandAction tells the
 * form's commands apart by reference. Accepted input is written into the shared SmsSender.payload
 * and SmsSender.recipient fields, or into the record store, and control then passes to a new
 * QuizCanvas built with a byte code. The message is not sent from here; GameUtils.sendSms reads
 * those two fields.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Forms where the user enters a PIN or response code to activate the
 * application, or a phone number to send the application to a friend
 */

public final class ActivationScreen implements CommandListener {
    /**
     * Used to look up the Display and handed to every QuizCanvas created from this screen.
     */
    private MIDlet midlet;

    private Command backCommand;

    private Command activatePinCommand;

    private Command activateCodeCommand;
    private Command sendCommand;

    private TextField inputField;

    private Display display;

    /**
     * Kept after construction because the 4-digit branch passes it to
     * ActivationChecker.checkActivation.
     */
    private int mode;

    /**
     * This is a Constructor
     * 
     * @param a_Midlet
     *                MIDlet-this instance
     * @param a_Mode
     *                int -specifies which form is shown
     */
    ActivationScreen(MIDlet a_Midlet, int a_Mode) {
        midlet = a_Midlet;
        mode = a_Mode;
        // Mode 1 gives the 6-digit PIN form, modes 3 and 4 both give the send-to-friend form, and
        // mode 8 gives the 8-digit form. Any other value falls through to the 4-digit response
        // form that shows GameUtils.challenge.
        if (a_Mode == 1) {
            Form form = new Form("Oxycash");
            // The field accepts at most 6 numeric characters.
            inputField = new TextField("Enter 6 digit PIN here", "", 6,
                    TextField.NUMERIC);
            backCommand = new Command("Back", Command.BACK, 1);
            activatePinCommand = new Command("Activate", Command.OK, 1);
            form.append(inputField);
            form.addCommand(backCommand);
            form.addCommand(activatePinCommand);
            form.setCommandListener(this);
            display = Display.getDisplay(midlet);
            display.setCurrent(form);
        } else if (a_Mode == 3) {
            showSendFriendForm();
        } else if (a_Mode == 4) {
            showSendFriendForm();

        } else if (a_Mode == 8) {
            Form form = new Form("Activation form ");
            StringItem strItem = new StringItem("", "Do you have 8 digit number ");
            // The field accepts at most 8 numeric characters, so any entry fits in an int:
            // 99999999 is below 2^31.
            inputField = new TextField("Enter your 8 digit PIN here", "", 8,
                    TextField.NUMERIC);
            backCommand = new Command("Back", Command.BACK, 1);
            activateCodeCommand = new Command("Activate", Command.OK, 7);
            form.append(strItem);
            form.append(inputField);

            form.addCommand(backCommand);
            form.addCommand(activateCodeCommand);
            form.setCommandListener(this);
            display = Display.getDisplay(midlet);
            display.setCurrent(form);

        } else {
            Form form = new Form("Activation form");
            StringItem strItem = new StringItem("", "Your Challenge is: "
                    + GameUtils.challenge);
            StringItem strItem1 = new StringItem("", "Enter 4 digit RESPONSE code");
            inputField = new TextField("Enter 4 Digit response here", "", 4,
                    TextField.NUMERIC);
            backCommand = new Command("Back", Command.BACK, 1);
            activateCodeCommand = new Command("Activate", Command.OK, 7);
            form.append(strItem);
            form.append(strItem1);
            form.append(inputField);
            form.addCommand(backCommand);
            form.addCommand(activateCodeCommand);
            form.setCommandListener(this);
            display = Display.getDisplay(midlet);
            display.setCurrent(form);

        }
    }

    /**
     * Shared by modes 3 and 4. The PHONENUMBER field takes up to 15 characters, and commandAction
     * later requires at least 10 of them after trimming.
     */
    private void showSendFriendForm() {
        Form form = new Form("Send A Friend");
        StringItem strItem = new StringItem("", "Send this application  to your friend");
        inputField = new TextField("Enter Phone number ", "", 15, TextField.PHONENUMBER);
        backCommand = new Command("Back", Command.BACK, 1);
        sendCommand = new Command("Send", Command.OK, 7);
        form.append(strItem);
        form.append(inputField);
        form.addCommand(backCommand);
        form.addCommand(sendCommand);
        form.setCommandListener(this);
        display = Display.getDisplay(midlet);
        display.setCurrent(form);
    }

    /**
     * Shows the alert if the entered number is wrong by the user
     * 
     */
    private void showInvalidNumberAlert() {
        Alert invalidNumber = new Alert("Enter Proper number");
        invalidNumber.setImage(SplashCanvas.wrongImage);
        invalidNumber.setType(AlertType.INFO);
        invalidNumber.setString("The number you have entered is not valid");
        // With a FOREVER timeout the alert stays until the user dismisses it. Under MIDP,
        // setCurrent with an Alert alone then returns to the displayable that was current before,
        // normally this form.
        invalidNumber.setTimeout(javax.microedition.lcdui.Alert.FOREVER);
        display = Display.getDisplay(midlet);
        display.setCurrent(invalidNumber);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command,
     *      javax.microedition.lcdui.Displayable)
     */
    public final void commandAction(Command c, Displayable arg1) {
        // Back builds a fresh QuizCanvas with no code rather than returning to an earlier
        // instance, so this screen object is simply abandoned.
        if (backCommand == c) {
            QuizCanvas quizCanvas1 = new QuizCanvas(midlet);
            display = Display.getDisplay(midlet);
            display.setCurrent(quizCanvas1);
            return;
        }
        if (activatePinCommand == c) {
            // The field holds at most 6 characters, so the length test of at least 6 accepts only
            // a full 6-character entry. The payload embeds the untrimmed field text.
            if (!inputField.getString().trim().equals("")
                    && inputField.getString().trim().length() >= 6) {
                SmsSender.payload = "TOPCAT " + inputField.getString() + " "
                        + AppMessages.price + " " + AppMessages.paymentAmount;
                SmsSender.recipient = AppMessages.emptyText4;
                QuizCanvas quiz2 = new QuizCanvas(midlet, (byte) 58);
                display = Display.getDisplay(midlet);
                display.setCurrent(quiz2);

            } else {
                showInvalidNumberAlert();
            }
            return;
        }
        // Builds a different payload from the raw field text and opens QuizCanvas with code 59. It
        // runs only if c is null and the two earlier reference checks did not match.
        if (c == null) {
            SmsSender.payload = "Zip Deltecs " + AppMessages.price + " " + inputField.getString();
            SmsSender.recipient = AppMessages.emptyText4;
            QuizCanvas quiz1 = new QuizCanvas(midlet, (byte) 59);
            display = Display.getDisplay(midlet);
            display.setCurrent(quiz1);
            return;
        }
        if (activateCodeCommand == c) {
            String enteredPin = inputField.getString().trim();
            String pinLength = Integer.toString(enteredPin.length());

            // After each alert the field is cleared, so the form comes back empty once the alert
            // is dismissed.
            if (enteredPin.equals("")) {
                showInvalidNumberAlert();
                inputField.setString("");
            } else if (enteredPin.length() == 8) {
                // The PIN is stored as a 4-byte big-endian int under the chapterLabel plus
                // 8DigitAct key. For example, 12345678 is 0xBC614E, which gives the bytes 00 BC 61
                // 4E. Any exception is swallowed, which leaves the form on screen, and the method
                // then returns at the end of the branch.
                try {
                    String pin = inputField.getString();
                    int lengthofText = Integer.parseInt(pin);
                    byte[] convertArray = GameUtils.intToBytes(lengthofText);
                    RecordStoreHelper.appendRecord(AppMessages.chapterLabel + "8DigitAct", convertArray, 0);
                    SmsSender.payload = SmsSender.payload + enteredPin;
                    // This assignment replaces the whole payload, so the final message holds the
                    // entered number, the price and the current challenge.
                    SmsSender.payload = "TOPCAT ACT " + enteredPin + " " + AppMessages.price + " " + GameUtils.challenge;
                    SmsSender.recipient = AppMessages.emptyText4;

                    System.out.println(SmsSender.payload);
                    QuizCanvas quiz1 = new QuizCanvas(midlet, (byte) 9);
                    display = Display.getDisplay(midlet);
                    display.setCurrent(quiz1);
                    return;
                } catch (Exception e) {
                }

            } else if (enteredPin.length() == 4) {
                // The 4-digit response is checked by ActivationChecker using the mode and
                // AppMessages.price, and its boolean result alone picks the path taken.
                try {
                    int pin = Integer.parseInt(enteredPin);
                    boolean confirm = false;
                    ActivationChecker checkActivation = new ActivationChecker();
                    confirm = checkActivation.checkActivation(mode, pin, AppMessages.price);

                    if (confirm) {

                        // On success the value 1 is encoded as four bytes and appended under the
                        // chapterLabel plus ACT key. GameUtils.activationStatus is then set to 1
                        // in memory, so it reads 1 whatever readInt returned just before.
                        // QuizCanvas opens with code 56.
                        byte[] convertArray = GameUtils.intToBytes(1);
                        GameUtils.activationStatus = RecordStoreHelper.readInt(
                                (AppMessages.chapterLabel + "ACT"), 1);
                        RecordStoreHelper.appendRecord(AppMessages.chapterLabel
                                + "ACT", convertArray, 0);
                        GameUtils.activationStatus = 1;

                        QuizCanvas quizCanvas = new QuizCanvas(midlet, (byte) 56);
                        display = Display.getDisplay(midlet);
                        display.setCurrent(quizCanvas);
                    } else {
                        // On a failed check the alert is shown and the field is cleared, so the
                        // user can retry on the same form.
                        Alert ActivateFail = new Alert("Application not activated !! ");
                        ActivateFail.setImage(SplashCanvas.wrongImage);
                        ActivateFail.setType(AlertType.INFO);
                        ActivateFail.setString("Your application NOT ACTIVATED !!!");
                        ActivateFail
                                .setTimeout(javax.microedition.lcdui.Alert.FOREVER);
                        display = Display.getDisplay(midlet);
                        display.setCurrent(ActivateFail);
                        inputField.setString("");
                    }
                } catch (Exception e1) {
                }

            } else {
                showInvalidNumberAlert();
                inputField.setString("");
            }
            return;
        } else if (c == sendCommand) {
            System.out.println(inputField.getString().trim().length() + "   text size ");
            // Numbers shorter than 10 characters after trimming are rejected.
            if (inputField.getString().trim().equals("")
                    || inputField.getString().trim().length() < 10) {
                showInvalidNumberAlert();
                inputField.setString("");
            } else {
                // The text is appended to whatever SmsSender.payload already holds rather than
                // replacing it. The recipient is the raw field text, and GameUtils.text is set
                // before QuizCanvas opens with code 57.
                SmsSender.payload = SmsSender.payload + "Hey wass up?.There is a nice m-learning application on this link http://mlearning.example/Quiz.jad";
                SmsSender.recipient = inputField.getString();
                GameUtils.text = AppMessages.friendLinkMessage;

                QuizCanvas quiz2 = new QuizCanvas(midlet, (byte) 57);
                display = Display.getDisplay(midlet);
                display.setCurrent(quiz2);

            }
            return;
        }
    }

}
