import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Coaching_Midlet_Pinter extends MIDlet {

	private Display display;
	private MainCanvas screen;
	static int launchCount = 0;


	public Coaching_Midlet_Pinter() {
		Util.loadLinesFile("Setting", Settings.typeOne, '\u00a9');
		Integer.parseInt(Util.linesType1.elementAt(0).toString());
		Integer.parseInt(Util.linesType1.elementAt(1).toString());
		Settings.spareA = Integer.parseInt(Util.linesType1.elementAt(2).toString());
		Settings.spareB = Integer.parseInt(Util.linesType1.elementAt(3).toString());
		Settings.spareC = Integer.parseInt(Util.linesType1.elementAt(4).toString());
		Settings.spareD = Integer.parseInt(Util.linesType1.elementAt(5).toString());
		Integer.parseInt(Util.linesType1.elementAt(6).toString());
		Settings.automaticSkipTime = Integer.parseInt(Util.linesType1.elementAt(7).toString());
		Settings.menuColorCode = Integer.parseInt(Util.linesType1.elementAt(8).toString());

		// Color codes: 1 is black, 4 the highlight color, the others white
		if (Settings.menuColorCode == 0) {
			Settings.menuColor = Util.whiteColor;
		} else if (Settings.menuColorCode == 1) {
			Settings.menuColor = 0x000000;
		} else if (Settings.menuColorCode == 2) {
			Settings.menuColor = Util.whiteColor;
		} else if (Settings.menuColorCode == 3) {
			Settings.menuColor = Util.whiteColor;
		} else if (Settings.menuColorCode == 4) {
			Settings.menuColor = Util.highlightColor;
		}

		Settings.backgroundCode = Integer.parseInt(Util.linesType1.elementAt(9).toString());
		if (Settings.backgroundCode == 0) {
			Settings.backgroundCode = Util.whiteColor;
		} else if (Settings.backgroundCode == 1) {
			Settings.backgroundCode = 0x000000;
		} else if (Settings.backgroundCode == 2) {
			Settings.backgroundCode = Util.whiteColor;
		} else if (Settings.backgroundCode == 3) {
			Settings.backgroundCode = Util.whiteColor;
		} else if (Settings.backgroundCode == 4) {
			Settings.backgroundCode = Util.highlightColor;
		}

		AppData.mobileAppInfo = Util.linesType1.elementAt(10).toString();
		AppData.emptyText4 = Util.linesType1.elementAt(11).toString();
		Util.linesType1.elementAt(12).toString();

		Util.defaultPin = Util.linesType1.elementAt(13).toString();
		Util.serverCode = Util.linesType1.elementAt(14).toString();

		Util.loadLinesFile("Setting", Settings.typeTwo, '\u00a9');

		AppData.emptyText2 = Util.linesType2.elementAt(0).toString();
		AppData.emptyText3 = Util.linesType2.elementAt(1).toString();
		AppData.testIntroText = Util.linesType2.elementAt(2).toString();

		// Counts how often the application has been opened
		try {
			byte[] bytes;
			Util.maxWidth = Storage.readInt(AppData.appOpenCode, 1);
			Util.maxWidth++;
			bytes = Util.intToBytes(Util.maxWidth);
			Storage.appendRecord(AppData.appOpenCode, bytes, 0);
		} catch (Exception e) {
		}

		try {

			if (Settings.spareD == 0) {
				Util.activationStatus = 1;
			} else {
				Util.activationStatus = Storage.readInt(AppData.chapterLabel + "ACT", 1);
			}

			if (Util.activationStatus < 0) {
				Util.activationStatus = 0;
			}

		} catch (Exception e) {
		}

		display = Display.getDisplay(this);
		screen = new MainCanvas(this);
	}

	public void startApp() {

		Util.loadExpFile("Setting");
		display.setCurrent(screen);
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {

	}

}
