/*
 * Shows a full-screen splash that first loads and scales the game's images, one batch per repaint,
 * under a "LOADING...." text, then cycles through three logos and finally hands control to the
 * quiz or registration screen. A RepaintTask firing every 100 ms drives it. A single static
 * counter steers both phases: paint advances it, keyPressed jumps it forward on FIRE, and
 * showNextScreen runs once it passes 95. The constructor also loads or creates a persisted random
 * challenge value and stores a short device name in GameUtils.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class SplashCanvas extends Canvas {

	private Timer timer = new Timer();
	private boolean ready;
	private MIDlet midlet;
	private Display display;
	/**
	 * Shared by both phases: in loading it picks which batch to load, and in the logo phase it
	 * picks which logo to draw, moving one step per repaint.
	 */
	private static int counter;
	
	static Image backgroundImage;
	static Image stickImage;
	static Image stick1Image;
	static Image stick3Image;
	private static Image lineImage;
	static Image exitImage;
	static Image startImage;
	static Image activateImage;
	static Image helpImage;
	static Image friendImage;
	private static Image logo1Image;
	private static Image logo3Image;
	private static Image logo4Image;
	static Image uncheckedImage;
	static Image checkedImage;
	static Image rightImage;
	static Image wrongImage;
	static Image arrowsImage;
	static Image analysisImage;
	static Image trophyImage;
	static Image cursorImage;

	private static int width;
	private static int height;

	public SplashCanvas(final MIDlet midlet) {
		this.midlet = midlet;
		this.setFullScreenMode(true);

		// Record 1 of the store serverCode + "challenge" holds the value; -1 means it is absent,
		// so a random value is stored and then read back.
		GameUtils.challenge = RecordStoreHelper.readInt(GameUtils.serverCode
				+ "challenge", 1);

		if ((GameUtils.challenge == -1)) {
			GameUtils.challenge = (GameUtils.nextRandom());
			byte[] bA4 = GameUtils.intToBytes(GameUtils.challenge);
			RecordStoreHelper.appendRecord(GameUtils.serverCode + "challenge",
					bA4, 0);
			GameUtils.challenge = RecordStoreHelper.readInt(
					GameUtils.serverCode + "challenge", 1);
		}
		RepaintTask repaintTask = new RepaintTask(this);
		// Repaints at once, then every 100 ms until showNextScreen cancels the timer.
		timer.schedule(repaintTask, 0, 100);
		GameUtils.deviceName = System.getProperty("microedition.platform");
		GameUtils.deviceName = GameUtils.deviceName.substring(0, 3);
		GameUtils.deviceName = GameUtils.deviceName.trim();
		System.out.println("Device Name " + GameUtils.deviceName);
	}

	protected final void paint(Graphics g) {
		width = this.getWidth();
		height = this.getHeight();
		GameUtils.screenWidth = width;
		GameUtils.screenHeight = height;

		g.setColor(255, 255, 255);
		g.fillRect(0, 0, width, height);

		if (this.ready) {
			g.setColor(0, 0, 0);


			// After loading, counter resumes from 1, so frames 2 to 32 show logo1, 33 to 61 logo3
			// and 62 to 93 logo4, roughly three seconds each at 100 ms per step; 94 jumps to 95,
			// and the next paint, at 96, leaves the splash.
			counter += 1;
			if(counter <= 32)
				g.drawImage(logo1Image, width / 2, height/2-logo1Image.getHeight()/2, Graphics.TOP | Graphics.HCENTER);
			else if ((counter < 62))
				g.drawImage(logo3Image, width / 2, height/2-logo3Image.getHeight()/2, Graphics.TOP | Graphics.HCENTER);
			else if ((counter < 94))
				g.drawImage(logo4Image, width / 2, height/2, Graphics.HCENTER | Graphics.VCENTER);
			else if(counter == 94)
				counter = 95;
			else {
				showNextScreen();
				this.repaint();
			}
		} 
		else 
		{
			g.setColor(0, 0, 0);
			g.drawString("LOADING.... ", width / 2, height / 2,
					Graphics.TOP | Graphics.HCENTER);
			// This check runs before the switch: on reaching 20 the counter resets to 0, so case 0
			// runs once more in the same paint and the counter leaves this branch at 1.
			if (counter >= 20) {
				this.ready = true;
				counter = 0;
			}
			try {
				// Only steps 0 and 2 to 12 load anything. A failed load is swallowed and leaves
				// that field unset.
				switch (counter) {
				case 0:
					backgroundImage = loadImage("/BG.deltecs");
					backgroundImage = ImageScaler.resample(backgroundImage, width, height);
					break;
					
				case 2:
					stickImage = loadImage("/stick.deltecs");
					stick1Image = loadImage("/stick1.deltecs");
					stick1Image = ImageScaler.resampleWidth(stick1Image, width);					
		
					stick3Image =  loadImage("/stick3.deltecs");
					stick3Image = ImageScaler.resampleWidth(stick3Image, width);
					
					helpImage =  loadImage("/help.deltecs");
					friendImage =  loadImage("/friend.deltecs");
					break;
			
				case 3:
					lineImage =  loadImage("/line.deltecs");
					lineImage = ImageScaler.resampleWidth(lineImage, width);
					
					cursorImage = loadImage("/cursor.deltecs");
					break;
			
				case 4:
					logo1Image =  loadImage("/logo1.deltecs");
					logo1Image = ImageScaler.resample(logo1Image, width, height);
					break;
			
				case 5:
					logo3Image =  loadImage("/logo3.deltecs");
					logo4Image =  loadImage("/logo4.deltecs");
					exitImage =  loadImage("/exit.deltecs");
					startImage =  loadImage("/start.deltecs");
					break;
			
				case 6:
					rightImage =  loadImage("/right.deltecs");
					arrowsImage = loadImage("/arrows.deltecs");
					break;
			
				case 7:
					wrongImage =  loadImage("/wrong.deltecs");
					break;
			
				case 8:
					loadImage("/back.deltecs");
					analysisImage =  loadImage("/analysis.deltecs");
					loadImage("/clock.deltecs");
					trophyImage =  loadImage("/trophy.deltecs");
					break;
			
				case 9:
					loadImage("/pay.deltecs");
					activateImage =  loadImage("/activate.deltecs");
					break;
			
				case 10:
					checkedImage =  loadImage("/checked.deltecs");
					uncheckedImage =  loadImage("/unchecked.deltecs");
					break;
			
				case 11:
					loadImage("/next.deltecs");
					break;
			
			
				// For example, a height of 208 gets smallFont and a height of 240 gets mediumFont.
				case 12:
					// Heights up to 220 get the small font, taller screens the medium font.
					if(height <= 200)
						GameUtils.textFont = GameUtils.smallFont;
					else if(height > 200 && height <= 220)
						GameUtils.textFont = GameUtils.smallFont;
					else if(height > 220)
						GameUtils.textFont = GameUtils.mediumFont;			

					break;
					
					
				}
				
			} catch (Exception e) {
			}
			counter++;
		}
	}

	

	public final void keyPressed(final int k) {
		final int actionCode = getGameAction(k);
		switch (actionCode) {
		case Canvas.FIRE:
			// FIRE acts only from counter 22 onward and skips to the next logo. A press at 40 sets
			// 63, so the next paint shows logo4 at 64, and a press during logo4 sets 95, which
			// leaves the splash on the next paint.
			if ((counter >= 22) && (counter <= 32)) {
				counter = 33;
			} else if ((counter >= 22) && (counter < 62)) {
				counter = 63;
			} else if ((counter >= 22) && (counter < 94)) {
				counter = 95;
			}
			this.repaint();
			break;
		}
	}

	private void showNextScreen() {
		// Cancelling stops further timed repaints, and this Timer cannot be scheduled again
		// afterwards.
		timer.cancel();
		int registered;
		String regId= AppMessages.emptyText1+"REG";
		// Record 1 of the store AppMessages.emptyText1 + "REG" is the registration flag: 1 means
		// registered, while -1 or any other value shows RegistrationCanvas.
		registered = RecordStoreHelper.readInt(regId, 1);
		RecordStoreHelper.readInt(AppMessages.price + "challenge", 1);
		synchronized (this) {
			final RegistrationCanvas basicCanvas = new RegistrationCanvas(midlet);
			if(registered == 1) {

				// A registered user with openCount 0 gets QuizCanvas with argument 60; otherwise
				// finishRegistration is called without displaying the canvas.
				if(GameUtils.openCount == 0) {
					
					QuizCanvas gameCanvas2 = new QuizCanvas(midlet, (byte) 60);
					this.display = Display.getDisplay(midlet);
					this.display.setCurrent(gameCanvas2);
				} else
					basicCanvas.finishRegistration();
			} else {
				this.display = Display.getDisplay(midlet);
				this.display.setCurrent(basicCanvas);
			}
		}
	}
	
	// Resource images are stored XOR-ed with 0x37.
	public static Image loadImage(String path) {
		Object splashCanvBinaryImage = new Object();
		InputStream in = splashCanvBinaryImage.getClass().getResourceAsStream(path);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			int value;

			// Reads one byte at a time into bos, whose bytes are then passed to Image.createImage.
			while ((value = in.read()) != -1) {

				bos.write(value ^ 0x37);
			}
			in.close();
			byte[] decoded = new byte[bos.toByteArray().length];

			for (int n = 0; n < decoded.length; n++) {

				decoded[n] ^= 0x37;
			}
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
		}
		return Image.createImage(bos.toByteArray(), 0, bos.toByteArray().length);
	}
	
}
