/*
 * Draws a scrollable bar chart that pairs each entry of data with a limit value, showing a score
 * chart and then a time chart before handing control to a quiz screen. paint picks the chart by
 * the screen code (50 score, 52 time, 51 a per-question scale), fills in the limits and calls
 * drawChart. drawChart shifts every x coordinate by the shared xC offset, which the LEFT and RIGHT
 * keys change. FIRE, a tap on the bottom strip and the OK command all go through nextKey, which
 * moves 50 or 51 to 52 and, from 52, opens the quiz canvas chosen by mode.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class ChartCanvas extends Canvas implements CommandListener {



    private MIDlet midlet;
    private Display display;
    /**
     * Chart code read by paint and nextKey; it starts at 50, and nextKey only ever sets it to 52.
     */
    private byte screen;
    private int screenW;
    private int screenH;
    /**
     * Horizontal spacing unit, a sixth of the screen width: the y axis sits one unit from the left
     * and bar column k (from 2) sits k units in.
     */
    private int gapBetweenBars;
    private int gapBetweenAxesAndScreen;
    /**
     * Value per grid step, maxvalue / gridPoints in integer division; drawChart sets it and uses
     * it to scale every bar.
     */
    private int interval;
    private int minHeight;
    private int gridPoints;
    /**
     * data[j], limits[j] and name[j] are drawn as one column, so limits and name need at least
     * data.length entries; paint also writes data[0] and limits[0] to limits[4].
     */
    private int[] data;
    private String[] name;
    /**
     * 1 selects QuizCanvas in nextKey; any other value selects QuizCanvas2.
     */
    private int mode;
    /**
     * Set to screenH / 12 by drawChart; each of the two bars in a column is half of it wide.
     */
    private int maxPoint;
    private int maxvalue;

    public ChartCanvas(MIDlet midlet, int maxvalue, int gridPoints, int[] data,
            int[] limits, String xLabel, String[] name, int mode) {
        setFullScreenMode(true);
        this.mode = mode;
        screen = 50;
        this.data = data;
        this.name = name;
        this.limits = limits;
        this.gridPoints = gridPoints;
        this.midlet = midlet;
        this.xLabel = xLabel;
        this.maxvalue = maxvalue;
        // The size is cached once here, while drawChart and the key handlers also call getWidth
        // and getHeight directly.
        screenW = getWidth();
        screenH = getHeight();
        gapBetweenBars = screenW / 6;
        // paint adds this command only on RIM devices, where the on-screen navigation hint is not
        // drawn; commandAction routes it to nextKey.
        messageNext = new Command("OK", Command.OK, 1);
        setCommandListener(this);
    }
    private String xLabel;
    private int[] limits;
    /**
     * Horizontal scroll offset added to every x coordinate in drawChart.
     */
    private int xC = 0;
    private Command messageNext;

    protected final void keyPressed(final int keyCode) {
        switch (getGameAction(keyCode)) {

            case Canvas.LEFT:
                // Raises xC only while it is 0 or below, so repeated LEFT presses from 0 stop at
                // 10.
                if (xC <= 0) {
                    xC = xC + 10;
                }
                repaint();
                return;

            case Canvas.FIRE:
                nextKey();
                return;

            case Canvas.RIGHT:


                // Scrolls left while the estimated chart width (30 px per bar) minus the offset is
                // below the screen width. For example, with 5 bars on a 240 px screen, 150 - xC <
                // 240 holds until xC reaches -90.
                if ((data.length + 1) * 30 - xC - 30 < getWidth()) {
                    xC = xC - 10;
                }

                repaint();
                return;


            default:
                break;
        }
    }

    protected final void pointerPressed(final int x, final int y) {
        // Only a tap in the bottom eleventh of the screen, where the navigation hint is drawn,
        // advances the screen.
        if ((screen == 50 || screen == 51 || screen == 52)
                && y > (screenH - getHeight() / 11)) {
            nextKey();
        }
    }

    public final void paint(final Graphics g) {
        try {

            // Any exception thrown while drawing is swallowed, so a failed frame simply stops
            // partway.
            switch (screen) {
                case 52:
                    
                    // The time chart overwrites the constructor's maxvalue, xLabel, data[0] and
                    // limits on every repaint. limits[0] is 60% of the maximum (300 s gives 180),
                    // and the other four limits are fixed at 600.
                    this.maxvalue = GameUtils.maxSeconds;
                            xLabel = "Time";
                        data[0]=GameUtils.elapsedSeconds;
                        limits[0] = maxvalue * 60 / 100;
                        limits[1] = 600;
                        limits[2] = 600;
                        limits[3] = 600;
                        limits[4] = 600;
                        drawChart(g, maxvalue, gridPoints, limits, xLabel);
                        g.setColor(Constants.menuColor);
                        g.setFont(GameUtils.boldTextFont);
                        g.drawString("Time analysis", getWidth() / 2, 2, Graphics.TOP | Graphics.HCENTER);
                        // addCommand runs on each repaint of this chart on RIM devices; other
                        // devices get a text hint in the strip that pointerPressed watches.
                        if (GameUtils.deviceName.equals("RIM")) {
                            addCommand(messageNext);
                        } else {
                            g.drawString("<-   Back   ->", screenW / 2, screenH - getHeight() / 11, Graphics.TOP | Graphics.HCENTER);
                        }
                     g.setColor(GameUtils.whiteColor);
                    g.setFont(GameUtils.textFont);
                    break;

                case 50:
                    try {
                        // The axis maximum is the question count and limits[0] is 60% of it (25
                        // questions give 15); the other limits are fixed at 40.
                        limits[0] = GameUtils.questions.size() * 60 / 100;
                        limits[1] = 40;
                        limits[2] = 40;
                        limits[3] = 40;
                        limits[4] = 40;
                        int length = GameUtils.questions.size();
                        
                        drawChart(g, length, gridPoints, limits, xLabel);
                        g.setColor(Constants.menuColor);
                        g.setFont(GameUtils.boldTextFont);
                        g.drawString("Score analysis", getWidth() / 2, 2, Graphics.TOP | Graphics.HCENTER);
                        if (GameUtils.deviceName.equals("RIM")) {
                            addCommand(messageNext);
                        } else {
                            g.drawString("<-   Next   ->", screenW / 2, screenH - getHeight() / 11, Graphics.TOP | Graphics.HCENTER);
                        }
                        g.setColor(GameUtils.whiteColor);
                        g.setFont(GameUtils.textFont);
                    } catch (Exception ex) {
                    }
                    break;

                case 51:
                    // Same chart, with the axis maximum scaled to 60 per question.
                    drawChart(g, (GameUtils.questions.size()) * 60, gridPoints, limits, xLabel);
                    g.drawString("Next 1", screenW / 2, screenH - 15, Graphics.TOP | Graphics.HCENTER);
                    break;
            }
        } catch (Exception ex) {
        }

    }

    private void drawChart(Graphics g1, int maxvalue, int gridPoints, int[] limits, String xLabel) {
        g1.setColor(GameUtils.whiteColor);
        g1.fillRect(0, 0, getWidth(), getHeight());
        g1.drawImage(SplashCanvas.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g1.setColor(GameUtils.whiteColor);
        // With maxvalue 20 and gridPoints 4, interval is 5. If maxvalue is below gridPoints,
        // interval becomes 0 and the bar scaling below throws; paint's catch absorbs this, so no
        // bars appear.
        interval = maxvalue / gridPoints;
        gapBetweenAxesAndScreen = screenH / 6;
        // A sixth of the height stays free above and below the plot. For example, screenH 320
        // gives a gap of 53 and a grid step of (320 - 106) / 4 = 53 px.
        minHeight = (screenH - gapBetweenAxesAndScreen - gapBetweenAxesAndScreen) / gridPoints;
        maxPoint = screenH / 12;

        g1.drawLine(gapBetweenBars + xC, screenH - gapBetweenAxesAndScreen, getWidth(), screenH - gapBetweenAxesAndScreen);
        g1.drawLine(gapBetweenBars + xC, screenH - gapBetweenAxesAndScreen, gapBetweenBars + xC, gapBetweenAxesAndScreen);
        g1.drawString(xLabel, gapBetweenBars + xC - screenW / 24, gapBetweenAxesAndScreen - screenH / 16, 0);
        // j is recomputed after i advances, so the tick at step i is labelled interval * i, for
        // example 5, 10, 15, 20.
        for (int i = 1, j = interval; i <= gridPoints; i++, j = interval * i) {
            g1.drawLine(gapBetweenBars + xC, screenH - gapBetweenAxesAndScreen - (minHeight * i), gapBetweenBars + xC + 5, screenH - gapBetweenAxesAndScreen - (minHeight * i));
            g1.drawString(new StringBuffer().append(j).toString(), gapBetweenBars + xC - screenW / 12, screenH - gapBetweenAxesAndScreen - (i * minHeight) - screenH / 32, 0);
        }
        // Bars start in column 2 because column 1 holds the y axis; j indexes data, limits and
        // name together.
        for (int i = 2, j = 0; i <= data.length + 1; i++, j++) {
            // Converts a value to pixels by multiplying before dividing so integer math keeps
            // precision: data 10 with step 53 and interval 5 gives 10 * 53 / 5 = 106 px.
            int height = data[j] * minHeight / interval;
            int limitHeight = limits[j] * minHeight / interval;
            g1.setColor(GameUtils.whiteColor);
            g1.drawString(new StringBuffer().append(name[j]).toString(), (i) * gapBetweenBars + xC, screenH - gapBetweenAxesAndScreen, 0);

            // The red limit bar fills the left half of the column and the data bar in menuColor
            // fills the right half.
            g1.setColor(0xff0000);
            g1.fillRect((i) * gapBetweenBars + xC, screenH - gapBetweenAxesAndScreen - limitHeight, maxPoint / 2, limitHeight);

            g1.setColor(Constants.menuColor);
            g1.fillRect((i) * gapBetweenBars + xC + maxPoint / 2, screenH - gapBetweenAxesAndScreen - height, maxPoint / 2, height);
            g1.drawString(new StringBuffer().append(data[j]).toString(), (i) * gapBetweenBars + xC + maxPoint / 2 + 5, screenH - gapBetweenAxesAndScreen - height - maxPoint / 2 - 5, 0);
            g1.drawString(new StringBuffer().append(limits[j]).toString(), (i) * gapBetweenBars - maxPoint + xC + maxPoint / 2 + 10, screenH - gapBetweenAxesAndScreen - limitHeight - maxPoint / 2 - 5, 0);

        }
    }

    private void nextKey() {
        // Leaving the score chart resets the scroll, so the time chart starts unshifted.
        if (screen == 50) {
            screen = 52;
            xC = 0;
            repaint();
            return;
        }
        if (screen == 51) {
            // paint's time case replaces this label with "Time" when it draws.
            xLabel = "sec";
            screen = 52;
            repaint();
            return;
        }
        if (screen == 52) {
            // From the time chart, this clears shared text state and replaces the canvas with a
            // new quiz screen: mode 1 gets QuizCanvas with 45, and every other mode gets
            // QuizCanvas2 with 10.
            GameUtils.resetText();
            display = Display.getDisplay(midlet);
            if (mode == 1) {
                QuizCanvas quizCanvas = new QuizCanvas(midlet, (byte) 45);
                display.setCurrent(quizCanvas);
            } else if (mode == 2) {
                QuizCanvas2 quizCanvas2 = new QuizCanvas2(midlet, 10);
                display.setCurrent(quizCanvas2);
            } else {
                QuizCanvas2 quizCanvas2 = new QuizCanvas2(midlet, 10);
                display.setCurrent(quizCanvas2);
            }
        }
    }

    public final void commandAction(final Command c, final Displayable d) {
        // messageNext is only added on RIM devices, so this is how they reach nextKey.
        if (c == messageNext) {
            nextKey();
        }
    }
}
