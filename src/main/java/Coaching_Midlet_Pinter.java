/*
 * Starts the application. The constructor reads the "Setting" resource into static settings, turns
 * colour codes into colours, updates the open counter and activation status in the record store,
 * and builds the splash screen. startApp then calls GameUtils.loadExpFile and shows that splash
 * canvas; pauseApp and destroyApp do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Coaching_Midlet_Pinter extends MIDlet {

	private Display display;
	private SplashCanvas screen;
	static int launchCount = 0;


	public Coaching_Midlet_Pinter() {
		// Entries 0 to 14 of GameUtils.linesType1 are then read by position. A
		// NumberFormatException from a numeric entry is not caught here, so construction fails.
		GameUtils.loadLinesFile("Setting", Constants.typeOne, '\u00a9');
		// Entries 0, 1 and 6 are parsed, but the results are discarded.
		Integer.parseInt(GameUtils.linesType1.elementAt(0).toString());
		Integer.parseInt(GameUtils.linesType1.elementAt(1).toString());
		Constants.replayCode = Integer.parseInt(GameUtils.linesType1.elementAt(2).toString());
		Constants.spareB = Integer.parseInt(GameUtils.linesType1.elementAt(3).toString());
		Constants.sendScoreCode = Integer.parseInt(GameUtils.linesType1.elementAt(4).toString());
		Constants.spareD = Integer.parseInt(GameUtils.linesType1.elementAt(5).toString());
		Integer.parseInt(GameUtils.linesType1.elementAt(6).toString());
		Constants.automaticSkipTime = Integer.parseInt(GameUtils.linesType1.elementAt(7).toString());
		Constants.menuColorCode = Integer.parseInt(GameUtils.linesType1.elementAt(8).toString());

		// Color codes: 1 is black, 4 the highlight color, the others white
		if (Constants.menuColorCode == 0) {
			Constants.menuColor = GameUtils.whiteColor;
		} else if (Constants.menuColorCode == 1) {
			Constants.menuColor = 0x000000;
		} else if (Constants.menuColorCode == 2) {
			Constants.menuColor = GameUtils.whiteColor;
		} else if (Constants.menuColorCode == 3) {
			Constants.menuColor = GameUtils.whiteColor;
		} else if (Constants.menuColorCode == 4) {
			Constants.menuColor = GameUtils.highlightColor;
		}

		// This field holds the raw code first and is then overwritten with a colour; a code
		// outside 0 to 4 stays as the raw number.
		Constants.defaultBackground = Integer.parseInt(GameUtils.linesType1.elementAt(9).toString());
		if (Constants.defaultBackground == 0) {
			Constants.defaultBackground = GameUtils.whiteColor;
		} else if (Constants.defaultBackground == 1) {
			Constants.defaultBackground = 0x000000;
		} else if (Constants.defaultBackground == 2) {
			Constants.defaultBackground = GameUtils.whiteColor;
		} else if (Constants.defaultBackground == 3) {
			Constants.defaultBackground = GameUtils.whiteColor;
		} else if (Constants.defaultBackground == 4) {
			Constants.defaultBackground = GameUtils.highlightColor;
		}

		AppMessages.mobileAppInfo = GameUtils.linesType1.elementAt(10).toString();
		AppMessages.emptyText4 = GameUtils.linesType1.elementAt(11).toString();
		GameUtils.linesType1.elementAt(12).toString();

		GameUtils.defaultPin = GameUtils.linesType1.elementAt(13).toString();
		GameUtils.serverCode = GameUtils.linesType1.elementAt(14).toString();

		GameUtils.loadLinesFile("Setting", Constants.typeTwo, '\u00a9');

		AppMessages.testTitle = GameUtils.linesType2.elementAt(0).toString();
		AppMessages.testSubtitle = GameUtils.linesType2.elementAt(1).toString();
		AppMessages.testIntroText = GameUtils.linesType2.elementAt(2).toString();

		// Counts how often the application has been opened
		try {
			byte[] bytes;
			// Read, increment, write back: a stored 3 becomes 4. Any store failure is ignored and
			// skips the update.
			GameUtils.openCount = RecordStoreHelper.readInt(AppMessages.appOpenCode, 1);
			GameUtils.openCount++;
			bytes = GameUtils.intToBytes(GameUtils.openCount);
			RecordStoreHelper.appendRecord(AppMessages.appOpenCode, bytes, 0);
		} catch (Exception e) {
		}

		try {

			// A spareD of 0 marks the app as activated without reading the store.
			if (Constants.spareD == 0) {
				GameUtils.activationStatus = 1;
			} else {
				GameUtils.activationStatus = RecordStoreHelper.readInt(AppMessages.chapterLabel + "ACT", 1);
			}

			// Negative stored values are clamped to 0.
			if (GameUtils.activationStatus < 0) {
				GameUtils.activationStatus = 0;
			}

		} catch (Exception e) {
		}

		display = Display.getDisplay(this);
		screen = new SplashCanvas(this);
	}

	public void startApp() {

		// Runs on every startApp, so resuming after a pause loads the file again before showing
		// the same splash canvas.
		GameUtils.loadExpFile("Setting");
		display.setCurrent(screen);
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {

	}

}
