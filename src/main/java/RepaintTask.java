import java.util.TimerTask;

/**
 * RepaintTask is used to repaint the screen.
 */

final class RepaintTask extends TimerTask 
{


	private SplashCanvas canvas;
	private QuizCanvas2 gameCanvas;
	private int mode = 0;

	RepaintTask(final SplashCanvas splashScreen) {
		// Used in SplashCanvas
		mode = 1;
		this.canvas = splashScreen;
	}

	RepaintTask(final QuizCanvas2 gameCanvas) {
		// Used in QuizCanvas2
		mode = 2;
		this.gameCanvas = gameCanvas;
	}

	public final void run() {
		// Mode 1 repaints the splash on every tick and never cancels itself.
		if (mode == 1) {
			this.canvas.repaint();
		} else if (mode == 2) {
			// Mode 2 stops once shownQuestion reaches the end of questions, after one last
			// repaint.
			if (GameUtils.shownQuestion >= GameUtils.questions.size()) {
				this.cancel();
				this.gameCanvas.repaint();
			} else {
				this.gameCanvas.repaint();
			}
			return;
		}
	}
}
