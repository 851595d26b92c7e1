/*
 * Runs registration as a state machine keyed on a screen code: a welcome text (32) that sends an
 * SMS and finishes at once, a year list (33), a stream list (34), an email and password form (35)
 * and an SMS notice (67). paint draws the current screen. Keys and taps feed activate, which
 * stores each choice, appends to key and moves to the next code. finishRegistration records the
 * registration and opens the quiz. A thread started by the constructor prepares five record
 * stores.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class RegistrationCanvas extends Canvas implements Runnable,
		CommandListener {

	private int screenWidth;
	private int height;
	private MIDlet midlet;
	private int t;
	private int yPosition;
	private Display display;
	/**
	 * Static, so every instance shares the highlighted row; activate resets it to 0 after most
	 * steps.
	 */
	private static byte selectedRow = 0;
	/**
	 * Collects the choices as digits: year row 1 adds "2", then stream row 2 adds "03", giving
	 * "203".
	 */
	private String key = "";
	/**
	 * Counts hits for selectAt's double-tap confirmation.
	 */
	private int tapCount = 0;
	private int lastKey = 0;
	private int touchFlag = 0;
	/**
	 * Stream names for screen 34, read by paint, the key handlers and activate; this class never
	 * assigns it.
	 */
	public static Vector streams;
	private byte screen = 32;
	private Command messageOK;
	private Command messageExit;
	private TextField tf1;
	private TextField tf2;
	private Form f1;

	RegistrationCanvas(final MIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		// run initialises the record stores on its own thread, so the constructor returns without
		// waiting.
		new Thread(this).start();
	}

	protected final void paint(final Graphics g) {
		try {
			screenWidth = getWidth();
			height = getHeight();

			int xMid = screenWidth / 2;
			int xYVal = 0;

			// Top padding added to every text line.
			t = 10;

			try {

				switch (screen) {
				case 35:
					// Drawing screen 35 builds a new Form and makes it current, so the canvas is
					// no longer shown and input moves to commandAction.
					f1 = new Form("");
					tf1 = new TextField("Enter your email ID here", "", 100,
							TextField.ANY);
					tf2 = new TextField("Enter any Password", "", 100,
							TextField.PASSWORD);
					messageOK = new Command("OK", Command.OK, 7);
					messageExit = new Command("Exit", Command.EXIT, 7);
					f1.append(tf1);
					f1.append(tf2);
					f1.addCommand(messageOK);
					f1.addCommand(messageExit);
					f1.setCommandListener(this);
					display = Display.getDisplay(midlet);
					display.setCurrent(f1);
					break;
				case 32:
					GameUtils.resetText();
					g.drawImage(SplashCanvas.backgroundImage, 0, 0,
							Graphics.TOP | Graphics.LEFT);
					g.setColor(GameUtils.whiteColor);
					g.setFont(GameUtils.textFont);

					// composition is filled by GameUtils.splitTextIntoLines from GameUtils.text,
					// using a width 5 px narrower than the screen, and is drawn line by line from
					// a ninth of the height.
					Vector composition = new Vector();
					GameUtils.text = "Welcome to the world of M-Learning. This is a FREE application. You need to register with us using an sms vote. Please click on 'Yes' on the Next screen for sending SMS to use this application for FREE!!!";

					GameUtils.textLength = GameUtils.text.length();
					GameUtils.splitTextIntoLines(composition, GameUtils.smallFont, xYVal, screenWidth - 5);

					yPosition = height / 9;

					for (int m = 0; m < composition.size(); m++) {
						g.setFont(GameUtils.smallFont);
						g.drawString(composition.elementAt(m).toString(),
								xMid, yPosition + t, Graphics.TOP
										| Graphics.HCENTER);
						yPosition += GameUtils.lineHeight;

					}
					// The OK label sits in the bottom sixteenth, the same band pointerPressed
					// accepts on this screen.
					g.setColor(Constants.menuColor);
					g.drawString("OK", xMid - 5, height - (height / 16),
							Graphics.TOP | Graphics.LEFT);
					break;
				case 33:
					setFullScreenMode(true);
					g.setColor(GameUtils.whiteColor);
					g.setFont(GameUtils.textFont);
					g.drawImage(SplashCanvas.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					// Rows are a tenth of the height apart, starting a fifth of the way down; with
					// height 320, row 2 sits at 64 + 64 = 128.
					for (int m = 0; m < GameUtils.linesType3.size(); m++) {
						g.drawImage(SplashCanvas.stick1Image, screenWidth / 2, height / 5
								+ m * height / 10, Graphics.TOP
								| Graphics.HCENTER);
						g.drawString((String) GameUtils.linesType3.elementAt(m),
								screenWidth / 10, height / 5 + m * height / 10
										+ 3, Graphics.TOP | Graphics.LEFT);
					}

					// The selected row is drawn again on top with stick3Image to highlight it.
					g.drawImage(SplashCanvas.stick3Image, screenWidth / 2, height / 5 + height
							/ 10 * selectedRow, Graphics.TOP | Graphics.HCENTER);
					g.drawString((String) GameUtils.linesType3.elementAt(selectedRow),
							screenWidth / 10, height / 5 + selectedRow * height
									/ 10 + 3, Graphics.TOP | Graphics.LEFT);
					g.drawString("Select Year", screenWidth / 2, 7,
							Graphics.TOP | Graphics.HCENTER);
					break;
				case 34:

					setFullScreenMode(true);
					g.setColor(GameUtils.whiteColor);
					g.setFont(GameUtils.textFont);
					g.drawImage(SplashCanvas.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					// Same layout as the year list, fed from streams.
					for (int m = 0; m < streams.size(); m++) {
						g.drawImage(SplashCanvas.stick1Image, screenWidth / 2, height / 5
								+ m * height / 10, Graphics.TOP
								| Graphics.HCENTER);
						g.drawString((String) streams.elementAt(m),
								screenWidth / 10, height / 5 + m * height / 10
										+ 3, Graphics.TOP | Graphics.LEFT);
					}

					g.drawImage(SplashCanvas.stick3Image, screenWidth / 2, height / 5 + height
							/ 10 * selectedRow, Graphics.TOP | Graphics.HCENTER);
					g.drawString((String) streams.elementAt(selectedRow),
							screenWidth / 10, height / 5 + selectedRow * height
									/ 10 + 3, Graphics.TOP | Graphics.LEFT);
					g.drawString("Select Stream", screenWidth / 2, 7,
							Graphics.TOP | Graphics.HCENTER);
					break;

				case 67:
					setFullScreenMode(true);
					GameUtils.resetText();
					g.drawImage(SplashCanvas.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					g.setColor(GameUtils.whiteColor);
					g.setFont(GameUtils.textFont);
					Vector composition1 = new Vector();
					GameUtils.text = "To use this application you need to register with us. Please allow sending SMS and clcik on Yes on following screen";
					GameUtils.textLength = GameUtils.text.length();
					GameUtils.splitTextIntoLines(composition1, GameUtils.textFont, xYVal, screenWidth - 5);
					yPosition = height / 5;
					for (int m = 0; m < composition1.size(); m++) {

						g.drawString(composition1.elementAt(m).toString(),
								xMid, yPosition + t, Graphics.TOP
										| Graphics.HCENTER);
						yPosition += GameUtils.lineHeight;

					}
					// pointerPressed has no case for screen 67, so only FIRE advances it.
					g.setColor(Constants.menuColor);
					g.drawString("OK", xMid - 5, height - (height / 16),
							Graphics.TOP | Graphics.LEFT);
					break;
				}
			} catch (Exception ex) {
			}
		} catch (Exception ex) {
		}
	}

	public final void keyPressed(final int keyCode) {
		switch (getGameAction(keyCode)) {

			case Canvas.FIRE:
				activate();
				return;

			case Canvas.UP:
				// UP and DOWN move selectedRow only on the two list screens and keep it within the
				// list; on other screens they only repaint.
				if (screen == 33 && selectedRow > 0) {
					selectedRow--;
				}
				if (screen == 34 && selectedRow > 0) {
					selectedRow--;
				}
				repaint();
				return;

			case Canvas.DOWN:

				if (screen == 33 && selectedRow < GameUtils.linesType3.size() - 1) {
					selectedRow++;
				}
				if (screen == 34 && selectedRow < streams.size() - 1) {
					selectedRow++;
				}
				repaint();
				return;

		}

	}

	protected final void pointerPressed(final int x, final int y) {
		switch (screen) {
			case 32:
				// With height 320, taps at y 300 or below the screen's bottom edge trigger OK.
				if (y >= height - (height / 16)) {
					activate();
				}
				break;

			case 33:
				// touchFlag is the number of rows selectAt tests; with 1, only the first row's
				// band is hit-tested.
				touchFlag = 1;
				selectAt(y, touchFlag);
				break;

			case 34:
				touchFlag = 1;
				selectAt(y, touchFlag);
				break;
		}
		repaint();
	}

	private void activate() {
		// Sends the SMS with a fixed recipient and payload, then finishes registration at once.
		if (screen == 32) {
			SmsSender.recipient = "00447700900123";
			SmsSender.payload = "MLEARN";
			GameUtils.sendSms(true);
			finishRegistration();

		} else if (screen == 33) {
			screen = 34;
			// Stores the chosen year under "CENTRE" and appends its 1-based row number to key
			// before calling GameUtils.readLine with "Batch" and that row.
			RecordStoreHelper.appendRecord("CENTRE", ((String) GameUtils.linesType3.elementAt(selectedRow)).getBytes(), 0);
			key += selectedRow + 1;
			GameUtils.readLine("Batch", selectedRow);
		} else if (screen == 34) {
			// The last stream row goes back to the year list; the early return skips the reset
			// below, so selectedRow keeps that index.
			if (streams != null && selectedRow == streams.size() - 1) {
				screen = 33;
				repaint();
				return;
			}
			RecordStoreHelper.appendRecord("BATCH", ((String) streams.elementAt(selectedRow)).getBytes(), 0);
			screen = 35;
			// Row 2 appends "03", but row 9 appends "010".
			key += "0" + (selectedRow + 1);

		} else if (screen == 35) {
			screen = 67;
			key += "0" + (selectedRow + 1);
		} else if (screen == 67) {
			GameUtils.sendSms(true);
			finishRegistration();
		}
		// Every step that reaches here starts the next screen at row 0.
		selectedRow = 0;
		repaint();
	}

	// A second tap on the same entry confirms it
	private void selectAt(final int y, final int flag) {
		// Row m covers the band starting at height/5 + m*height/10, as tall as the stick image.
		for (int m = 0; m < flag; m++) {
			if (y >= height / 5 + m * height / 10 && y < height / 5 + m * height / 10 + SplashCanvas.stick1Image.getHeight()) {
				selectedRow = (byte) m;
				tapCount++;
				// A second tap on the row tapped last confirms it. The first tap on row 0 sets
				// tapCount to 1 and lastKey to 0; the next makes tapCount 2 and calls activate.
				if (tapCount > 1 && lastKey == selectedRow) {
					activate();
					tapCount = 0;
					lastKey = 0;
				}
			}
			// Set after each tested row, even on a miss; after a confirmation it takes the row 0
			// that activate left.
			lastKey = selectedRow;

		}

	}

	public final void finishRegistration() {
		byte[] bytes;
		// Stores the int 1 under emptyText1 + "REG", then replaces the canvas with a new
		// QuizCanvas.
		bytes = GameUtils.intToBytes(1);
		RecordStoreHelper.appendRecord(AppMessages.emptyText1 + "REG", bytes, 0);
		display = Display.getDisplay(midlet);
		QuizCanvas canvas = new QuizCanvas(midlet);
		display.setCurrent(canvas);
	}

	public final void commandAction(final Command c, final Displayable d) {
		if (c == messageOK) {
			if (messageOK != null) {

				// Three checks run in order: email not blank, email without spaces, password not
				// blank. A failure shows an alert with no timeout and clears the failing field,
				// and after dismissal the form is shown again.
				if (tf1.getString().trim().equals("")) {
					Alert messageAlert = new Alert("Enter Name");
					messageAlert.setImage(SplashCanvas.wrongImage);
					messageAlert.setType(AlertType.INFO);
					messageAlert.setString("Please fill up the Field ...");
					messageAlert.setTimeout(Alert.FOREVER);

					display = Display.getDisplay(midlet);
					display.setCurrent(messageAlert);

					tf1.setString("");

					return;
				}

				// Checked after trim, so only inner spaces are rejected.
				if (tf1.getString().trim().indexOf(" ") >= 0) {
					Alert messageAlert = new Alert("Space is not allowed");
					messageAlert.setImage(SplashCanvas.wrongImage);
					messageAlert.setType(AlertType.INFO);
					messageAlert.setString("Please fill up the Field ...");
					messageAlert.setTimeout(Alert.FOREVER);

					display = Display.getDisplay(midlet);
					display.setCurrent(messageAlert);

					tf1.setString("");

					return;
				}

				if (tf2.getString().trim().equals("")) {
					Alert messageAlert = new Alert("Enter Password");
					messageAlert.setImage(SplashCanvas.wrongImage);
					messageAlert.setType(AlertType.INFO);
					messageAlert.setString("Please fill up the Field ...");
					messageAlert.setTimeout(Alert.FOREVER);

					display = Display.getDisplay(midlet);
					display.setCurrent(messageAlert);

					tf2.setString("");

					return;
				}

				String s = tf1.getString();
				String pass = tf2.getString();
				byte b[] = s.getBytes();
				byte p[] = pass.getBytes();
				// The email and password bytes are stored before the form is emptied and its
				// commands removed.
				RecordStoreHelper.appendRecord("NAME", b, 0);
				RecordStoreHelper.appendRecord("PASSWORD", p, 0);
				f1.deleteAll();
				f1.removeCommand(messageOK);
				f1.removeCommand(messageExit);
				// The recipient becomes entry 11 of the settings file, read by the midlet, before
				// the quiz canvas with 7 opens.
				SmsSender.recipient = AppMessages.emptyText4;
				display = Display.getDisplay(midlet);
				QuizCanvas gv = new QuizCanvas(midlet, (byte) 7);
				display.setCurrent(gv);
			}

		} else if (c == messageExit) {
			// Exit ends the MIDlet without storing anything.
			midlet.notifyDestroyed();
		}
	}

	public final void run() {
		// Locks this canvas while the five stores chapterLabel + 1 to chapterLabel + 5 are
		// initialised.
		synchronized (this) {
			for (int q = 1; q <= 5; q++) {
				RecordStoreHelper.initStore(AppMessages.chapterLabel + q);
			}
		}

	}

}
