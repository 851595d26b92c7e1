/*
 * Runs the menu and message screens of a quiz MIDlet on one full-screen Canvas, switching among
 * them through the byte screenState. paint draws whichever screen screenState names. keyPressed,
 * pointerPressed and commandAction change screenState and the selection fields, then call repaint.
 * activateItem and processOkCommand turn a chosen menu row or an OK into the next screen or into a
 * quiz launch. Picking a level stores level and set digits in static GameUtils fields, which
 * launchQuiz joins into a question file name before handing the display to QuizCanvas2. Text
 * screens store their text in GameUtils.text before drawWrappedText lays it out.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Screen numbers used by paint and the input handlers: 7 main menu, 45 level menu, 63 subject
 * list, 44 test introduction, 18 the screen after a timed quiz, 8 payment-option choice, 24 help
 * for the chosen payment option, and 43 a quit question. The rest (9, 30, 47, 55 to 60, 62, 64 to
 * 66 and 70) are single message screens.
 */
public final class QuizCanvas extends Canvas implements CommandListener {

    private MIDlet midlet;
    /**
     * Row order matters because activateItem maps row index plus one to an action: Start Test is
     * 1, Activate 2, About us 3, Send a friend 4 and Exit 5.
     */
    private String[] mainMenuItems = {"Start Test", "Activate", "About us", "Send a friend", "Exit"};
    /**
     * Rows 0 to 4 pick timed levels 1 to 5. Row 5 opens the score charts or refusal screen 55. Row
     * 6 returns to the main menu.
     */
    private String[] levelMenuItems = {"Level-1", "Level-2", "Level-3", "Level-4", "Level-5", "Score/Analysis", "Back"};
    /**
     * Rows 0 to 7 choose a download in openDownloadUrl through selectedIndex. The ninth row, BACK,
     * returns to the main menu.
     */
    private String[] subjectItems = {"POLITY", "GEOGRAPHY", "HISTORY", "SYNONYM", "ANTONYM", "ANALOGY", "ODD-MAN OUT", "WORD-LIST", "BACK"};
    /**
     * Indexed by helpIndex while screenState is 8. Rows 0 to 3 lead to help screen 24 for that
     * option, and row 4 returns to the main menu.
     */
    private String[] paymentItems = {"ONLINE-CREDIT CARD", "OXICASH-CASH COUPONS", "PAYMATE-CALL TO PAY", "ZIPCASH-CASH COUPONS", "BACK"};

    /**
     * Hit count for pointer double taps. It is reset to 0 only when a repeated tap fires an item,
     * so taps on other rows leave it raised.
     */
    private int clickCount = 0;
    /**
     * Row that was selected before the current tap. A tap fires only when this matches the tapped
     * row.
     */
    private int lastPressedIndex = 0;

    /**
     * True while subject list 63 is shown. paint sets it, and the FIRE handlers clear it after
     * activateItem has sent one of the first eight rows to download screen 64.
     */
    private boolean wordListMode;

    private Display display;

    private int width, height, fontHeight, charWidth;

    /**
     * Selected payment option in screen 8, and the help text that screen 24 shows. Key and tap
     * moves keep it between 0 and paymentItems.length - 1.
     */
    private int helpIndex = 0;

    /**
     * itemCount is the row count of the menu painted last and caps moveSelection.
     * firstVisibleIndex is the first menu row drawn; drawWrappedText also uses it as its line
     * counter.
     */
    private int itemCount, firstVisibleIndex, selectedIndex = 0;

    private Font smallFont, largeFont;

    /**
     * Top of the next menu row during paint. It starts at height / 4 + 5 and grows by height / 10
     * per row.
     */
    private int drawY;
    /**
     * Kept in step with cursorY, two pixels above it, and moved by the same height / 10 steps.
     */
    private int highlightY;
    /**
     * Vertical offset added to wrapped text, with 10 as the unscrolled position. The down key
     * lowers it in steps of 10 while text runs past the bottom, and the up key raises it back to
     * at most 10.
     */
    private int scrollStep = 10;

    /**
     * Incremented on each main-menu paint and reset to 0 when the menu body is drawn.
     */
    private int frameCounter;

    private int previousWidth;

    /**
     * Set when the main menu is painted and cleared after FIRE there. activateItem reads it so
     * that row 5 of the main menu means Exit.
     */
    private boolean mainMenuActive = false;

    /**
     * Set by the up and down keys and cleared when a level or subject row fires. The menu branches
     * of paint pick the font for the clipped band from it.
     */
    private boolean scrolling = false;

    /**
     * Y after the last wrapped line, without scrollStep. The key and tap handlers read the value
     * left by the last paint to decide whether text still runs past the bottom.
     */
    private int textY;

    private int scrollStart;

    /**
     * Y of the selected menu row, starting at minCursorY. moveSelection keeps it inside the
     * screen, and paint clips to a 55-pixel band starting two pixels above it.
     */
    private int cursorY;

    /**
     * Set by the up and down keys and by OK on screen 70 so the main menu body is redrawn. paint
     * clears it.
     */
    private boolean redrawPending = true;

    /**
     * The first constructor creates okCommand but not menuCommand; the second does the reverse.
     * Methods that add okCommand create it first when it is null, and processOkCommand creates a
     * fresh menuCommand.
     */
    private Command okCommand, backCommand, menuCommand, yesCommand, noCommand;

    /**
     * Tell the test introduction 44 what it is for. A timed flag is set when level 1 to 5 is
     * picked from menu 45, and an untimed flag when set 1 to 3 is picked after a quiz. paint,
     * processOkCommand and commandAction test them in the same order: timed 1 to 5, then untimed 1
     * to 3.
     */
    private boolean timedLevel1Done, timedLevel2Done, timedLevel4Done, timedLevel5Done, timedLevel3Done, untimedLevel1Done, untimedLevel2Done, untimedLevel3Done;

    /**
     * Lowest cursorY allowed, the first row's position. Moving up past it scrolls the list
     * instead.
     */
    private int minCursorY;

    /**
     * True while level menu 45 is shown (paint sets it). While it is true, activateItem reads rows
     * 0 to 4 as timed levels.
     */
    private boolean levelSelectMode = false;
    /**
     * Set after a timed quiz is launched, so rows 1 to 3 on screen 18 pick untimed sets of the
     * same level. Cleared when such a set is prepared or when the post-quiz screen is left.
     */
    private boolean analysisMode = false;

    // Current screen; 7 is the main menu
    private byte screenState = 7;

    /**
     * Starts on the main menu, because screenState keeps its initial 7. Only OK, Back, Yes and No
     * are created here, so menuCommand stays null until processOkCommand creates one.
     */
    public QuizCanvas(MIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        initLayout();
        okCommand = new Command("OK", Command.OK, 1);
        backCommand = new Command("Back", Command.BACK, 2);
        yesCommand = new Command("Yes", Command.OK, 1);
        noCommand = new Command("No", Command.BACK, 2);
        setCommandListener(this);
    }

    /**
     * Opens on the given screen. OK is not created here; the methods that need it create it when
     * null. For screen 18 the Back and MENU commands are attached at once, because commandAction
     * drives that screen through them.
     */
    public QuizCanvas(MIDlet midlet, byte screenState) {
        this.screenState = screenState;
        this.midlet = midlet;
        setFullScreenMode(true);
        setCommandListener(this);

        menuCommand = new Command("MENU", Command.OK, 1);
        backCommand = new Command("Back", Command.BACK, 2);
        yesCommand = new Command("Yes", Command.OK, 1);
        noCommand = new Command("No", Command.BACK, 2);

        if (screenState == 18) {
            addCommand(backCommand);
            addCommand(menuCommand);
        }

        initLayout();
    }

    /**
     * Caches the canvas size and fonts and puts the menu cursor on the first row. previousWidth
     * takes the old width, which is 0 on the first call.
     */
    private void initLayout() {
        previousWidth = width;
        width = getWidth();
        height = getHeight();
        highlightY = height / 4 + 3;
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontHeight = smallFont.getHeight();
        charWidth = smallFont.charWidth('W');
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);
        scrollStart = 0;
        // The first menu row is drawn at height / 4 + 5, so the cursor and its lower bound start
        // there. With height 320 that is 85.
        minCursorY = cursorY = height / 4 + 5;
    }

    /**
     * Draws the screen that screenState names. A state without a case falls to default and leaves
     * the canvas as it is.
     */
    public final void paint(Graphics g) {
        switch (screenState) {
            case 60:
                drawBackground(g, true);
                g.drawString("Welcome to", width / 2, height / 4, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Acme Quiz Tutor !", width / 2, height / 3, Graphics.HCENTER | Graphics.TOP);
                // Shows the string held in record 1 of the EMAILRECORD store, left aligned at
                // height / 2 + height / 11.
                g.drawString(RecordStoreHelper.readString("EMAILRECORD", 1), width / 20, height / 2 + height / 11,
                        Graphics.LEFT | Graphics.TOP);
                GameUtils.resetText();
                setFullScreenMode(true);
                g.setColor(Constants.menuColor);
                g.drawString("OK", width / 2, height - GameUtils.textFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
                break;

            case 7:
                frameCounter++;
                // frameCounter is incremented before this test and reset to 0 inside it, so it is
                // at least 1 here and the block runs on every paint.
                if (frameCounter > -1 || redrawPending) {
                    frameCounter = 0;
                    // activateItem reads this flag to treat row 5 as Exit. FIRE clears it only
                    // after activateItem has run.
                    mainMenuActive = true;
                    drawBackground(g, true);
                    g.setFont(GameUtils.plainFont);
                    itemCount = mainMenuItems.length;
                    // A row is drawn only if its running bottom plus one row height stays above
                    // the screen bottom. With height 320 the rows sit at 85, 117, 149 and so on,
                    // 32 pixels apart.
                    int totalItemHeight = height / 4 + 2;
                    drawY = height / 4 + 5;
                    for (int i = firstVisibleIndex; i < itemCount; i++) {
                        if (totalItemHeight + height / 10 < height) {
                            if (selectedIndex == i) {
                                // The selected row gets the stick3 bar and, in the top-right
                                // corner, a header image chosen by its index. Its name is also
                                // repeated in capitals at the top of the screen.
                                g.drawImage(SplashCanvas.stick3Image, width / 2, drawY, Graphics.HCENTER | Graphics.TOP);
                                if (selectedIndex == 0) {
                                    g.drawImage(SplashCanvas.startImage,
                                            width - SplashCanvas.startImage.getWidth(), 0, Graphics.LEFT | Graphics.TOP);
                                } else if (selectedIndex == 1) {
                                    g.drawImage(SplashCanvas.activateImage,
                                            width - SplashCanvas.activateImage.getWidth(), 0, Graphics.LEFT | Graphics.TOP);
                                } else if (selectedIndex == 2) {
                                    g.drawImage(SplashCanvas.helpImage,
                                            width - SplashCanvas.helpImage.getWidth(), 0, Graphics.LEFT | Graphics.TOP);
                                } else if (selectedIndex == 3) {
                                    g.drawImage(SplashCanvas.friendImage,
                                            width - SplashCanvas.friendImage.getWidth(), 0, Graphics.LEFT | Graphics.TOP);
                                } else if (selectedIndex == 4) {
                                    g.drawImage(SplashCanvas.exitImage,
                                            width - SplashCanvas.exitImage.getWidth(), 0, Graphics.LEFT | Graphics.TOP);
                                }
                                g.drawString(mainMenuItems[selectedIndex].toUpperCase(), width / 2, 7,
                                        Graphics.HCENTER | Graphics.TOP);
                            } else {
                                g.setFont(GameUtils.plainFont);
                                g.drawImage(SplashCanvas.stick1Image, width / 2, drawY, Graphics.HCENTER | Graphics.TOP);
                            }
                            // Every drawn row writes its name over its bar, left aligned at a
                            // tenth of the width.
                            g.drawString(mainMenuItems[i].toUpperCase(), width / 10, drawY, Graphics.LEFT | Graphics.TOP);
                            drawY += height / 10;
                            totalItemHeight += height / 10;
                        }
                    }
                    // The clip limits any later drawing in this paint to a 55-pixel band around
                    // the cursor row.
                    if (scrolling) {
                        g.setClip(0, cursorY - 2, width - 10, 55);
                        g.setFont(GameUtils.textFont);
                    } else {
                        g.setClip(0, cursorY - 2, width - 10, 55);
                        g.setFont(largeFont);
                    }
                    previousWidth -= 10;
                    redrawPending = false;
                }
                g.setFont(GameUtils.smallFont);
                g.setColor(GameUtils.whiteColor);
                break;

            case 62:
                // Screen 62 asks whether to activate. drawBackground is passed false to turn
                // full-screen mode off while the Yes and No commands are attached. Under MIDP,
                // adding a command that is already present has no effect, so repeated paints do
                // not duplicate them.
                GameUtils.resetText();
                drawBackground(g, false);
                GameUtils.text = AppMessages.activateFirstMessage;
                drawWrappedText(g, GameUtils.text);
                addCommand(yesCommand);
                addCommand(noCommand);
                break;

            // The intro text follows the first flag that is set, timed levels before untimed sets.
            // The untimed texts quote Constants.automaticSkipTime as the seconds allowed. With no
            // flag set the general intro is shown, as when Start Test is picked from the main
            // menu.
            case 44:
                GameUtils.resetText();
                drawBackground(g, false);
                if (timedLevel1Done) {
                    GameUtils.text = AppMessages.timedTestText;
                } else if (timedLevel2Done) {
                    GameUtils.text = "This is level-2 timed test and you can check your scores and analysis at the end of the test. Click on replay to check the right answers and analysis for your performance.";
                } else if (timedLevel3Done) {
                    GameUtils.text = "This is level-3 timed test and you can check your scores and analysis at the end of the test. Click on replay to check the right answers and analysis for your performance.";
                } else if (timedLevel4Done) {
                    GameUtils.text = "This is level-4 timed test and you can check your scores and analysis at the end of the test. Click on replay to check the right answers and analysis for your performance.";
                } else if (timedLevel5Done) {
                    GameUtils.text = "This is level-5 timed test and you can check your scores and analysis at the end of the test. Click on replay to check the right answers and analysis for your performance.";
                } else if (untimedLevel1Done) {
                    GameUtils.text = new StringBuffer().append("This is a Level 1 and you have ").append(Constants.automaticSkipTime).append(" Sec. to solve the test ").toString();
                } else if (untimedLevel2Done) {
                    GameUtils.text = new StringBuffer().append("This is a Level 2 and you have ").append(Constants.automaticSkipTime).append(" Sec. to solve the test ").toString();
                } else if (untimedLevel3Done) {
                    GameUtils.text = new StringBuffer().append("This is a Level 3 and you have ").append(Constants.automaticSkipTime).append(" Sec. to solve the test ").toString();
                } else {
                    GameUtils.text = AppMessages.testIntroText;
                }
                // Title and subtitle use the bold font. The font is set back to textFont before
                // the body is wrapped.
                g.setFont(GameUtils.boldTitleFont);
                g.drawString(AppMessages.testTitle, width / 2, 5, Graphics.HCENTER | Graphics.TOP);
                g.drawString(AppMessages.testSubtitle, width / 2, 10 + GameUtils.textFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                g.setFont(GameUtils.textFont);
                drawWrappedText(g, GameUtils.text);
                break;

            case 43:
                GameUtils.resetText();
                drawBackground(g, true);
                // Quit question. OK in processOkCommand ends the MIDlet, and Back in commandAction
                // returns to the main menu.
                g.drawString("Are u sure want to quite ?", width / 20, height / 2,
                        Graphics.LEFT | Graphics.TOP);
                g.drawString("yes", width / 20, height - 20, Graphics.LEFT | Graphics.TOP);
                g.drawString("No", width - width / 20, height - 20, Graphics.LEFT | Graphics.TOP);
                break;

            case 66:
                GameUtils.resetText();
                drawBackground(g, true);
                GameUtils.text = AppMessages.purchasePinMessage;
                drawWrappedText(g, GameUtils.text);
                g.drawString("Need to Pay", width / 2, 2, Graphics.HCENTER | Graphics.TOP);
                g.setColor(Constants.menuColor);
                g.drawString("OK", width / 2, height - GameUtils.textFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                break;

            case 59:
                GameUtils.resetText();
                drawBackground(g, true);
                GameUtils.text = AppMessages.requestSentMessage;
                drawWrappedText(g, GameUtils.text);
                g.setColor(Constants.menuColor);
                g.drawString("OK", width / 2, height - GameUtils.textFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                break;

            case 58:
                GameUtils.resetText();
                drawBackground(g, true);
                GameUtils.text = AppMessages.requestSentNotice;
                drawWrappedText(g, GameUtils.text);
                g.setColor(Constants.menuColor);
                g.drawString("OK", width / 2, height - GameUtils.textFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                break;

            case 57:
                GameUtils.resetText();
                drawBackground(g, true);
                GameUtils.text = AppMessages.friendLinkMessage;
                drawWrappedText(g, GameUtils.text);
                g.setColor(Constants.menuColor);
                g.drawString("OK", width / 2, height - GameUtils.textFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                break;

            case 56:
                GameUtils.resetText();
                drawBackground(g, true);
                GameUtils.text = AppMessages.activatedMessage;
                drawWrappedText(g, GameUtils.text);
                g.setColor(Constants.menuColor);
                g.drawString("OK", width / 2, height - GameUtils.textFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                break;

            case 45:
                // Setting levelSelectMode here is what makes activateItem read rows 0 to 4 as
                // timed levels.
                levelSelectMode = true;
                drawBackground(g, true);
                g.setFont(GameUtils.plainFont);
                itemCount = levelMenuItems.length;
                int level = height / 4 + 2;
                drawY = height / 4 + 5;
                // The level list is always drawn from its first row, whatever moveSelection did to
                // firstVisibleIndex.
                firstVisibleIndex = 0;
                for (int i = firstVisibleIndex; i < itemCount; i++) {
                    if (level + height / 10 < height) {
                        if (selectedIndex == i) {
                            g.drawImage(SplashCanvas.stick3Image, width / 2, drawY, Graphics.HCENTER | Graphics.TOP);
                            g.drawString(levelMenuItems[selectedIndex].toUpperCase(), width / 2, 7,
                                    Graphics.HCENTER | Graphics.TOP);
                        } else {
                            g.setFont(GameUtils.plainFont);
                            g.drawImage(SplashCanvas.stick1Image, width / 2, drawY, Graphics.HCENTER | Graphics.TOP);
                        }
                        g.drawString(levelMenuItems[i].toUpperCase(), width / 2, drawY, Graphics.HCENTER | Graphics.TOP);
                        drawY += height / 10;
                        level += height / 10;
                    }
                }
                if (scrolling) {
                    g.setClip(0, cursorY - 2, width - 10, 55);
                    g.setFont(largeFont);
                } else {
                    g.setClip(0, cursorY - 2, width - 10, 55);
                    g.setFont(largeFont);
                }
                break;

            case 63:
                // Setting wordListMode here makes activateItem send rows 0 to 7 to download screen
                // 64.
                wordListMode = true;
                drawBackground(g, true);
                g.setFont(GameUtils.plainFont);
                itemCount = subjectItems.length;
                int subjectPosition = height / 4 + 2;
                drawY = height / 4 + 5;
                for (int i = firstVisibleIndex; i < itemCount; i++) {
                    if (subjectPosition + height / 10 < height) {
                        if (selectedIndex == i) {
                            g.drawImage(SplashCanvas.stick3Image, width / 2, drawY, Graphics.HCENTER | Graphics.TOP);
                            g.drawString(subjectItems[selectedIndex].toUpperCase(), width / 2, 7,
                                    Graphics.HCENTER | Graphics.TOP);
                        } else {
                            g.setFont(GameUtils.plainFont);
                            g.drawImage(SplashCanvas.stick1Image, width / 2, drawY, Graphics.HCENTER | Graphics.TOP);
                        }
                        g.drawString(subjectItems[i].toUpperCase(), width / 2, drawY, Graphics.HCENTER | Graphics.TOP);
                        drawY += height / 10;
                        subjectPosition += height / 10;
                    }
                }
                if (scrolling) {
                    g.setClip(0, cursorY - 2, width - 10, 55);
                    g.setFont(largeFont);
                } else {
                    g.setClip(0, cursorY - 2, width - 10, 55);
                    g.setFont(largeFont);
                }
                break;

            case 64:
                GameUtils.resetText();
                drawBackground(g, true);
                g.drawString("Press OK to download", width / 16, height / 5, Graphics.LEFT | Graphics.TOP);
                g.setColor(Constants.menuColor);
                g.drawString("OK", width / 2, height - GameUtils.textFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                break;

            case 65:
                GameUtils.resetText();
                drawBackground(g, true);
                GameUtils.text = "The application is FREE. Its already active. You can start giving the Quiz.";
                drawWrappedText(g, GameUtils.text);
                g.drawString("OK", width / 2, height - GameUtils.textFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
                break;

            case 9:
                GameUtils.resetText();
                drawBackground(g, true);
                GameUtils.text = AppMessages.smsPermissionMessage;
                drawWrappedText(g, GameUtils.text);
                g.setColor(Constants.menuColor);
                g.drawString("OK", width / 2, height - GameUtils.textFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                break;

            case 70:
                GameUtils.resetText();
                drawBackground(g, true);
                GameUtils.text = AppMessages.paymentBlockedMessage;
                g.drawString("PAYMENT", width / 2, 2, Graphics.HCENTER | Graphics.TOP);
                GameUtils.textLength = GameUtils.text.length();
                drawWrappedText(g, GameUtils.text);
                g.setColor(Constants.menuColor);
                g.drawString("OK", width / 2, height - GameUtils.textFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                break;

            case 30:
                GameUtils.resetText();
                drawBackground(g, true);
                GameUtils.text = AppMessages.mobileAppInfo;
                g.drawString("About us", width / 2, 2, Graphics.HCENTER | Graphics.TOP);
                GameUtils.textLength = GameUtils.text.length();
                drawWrappedText(g, GameUtils.text);
                g.setColor(Constants.menuColor);
                g.drawString("Continue", width / 2, height - GameUtils.textFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                break;

            case 47:
                GameUtils.resetText();
                drawBackground(g, true);
                GameUtils.text = AppMessages.sorryPinMessage;
                drawWrappedText(g, GameUtils.text);
                g.setColor(Constants.menuColor);
                g.drawString("OK", width / 2, height - GameUtils.textFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                break;

            // The help text follows helpIndex as chosen on payment screen 8. Index 0 shows the
            // activation steps, 1 to 3 the help for the matching payment option, and 4 an empty
            // body.
            case 24:
                GameUtils.resetText();
                drawBackground(g, true);
                if (helpIndex == 0) {
                    g.drawString("ONLINE HELP", width / 2, 2, Graphics.HCENTER | Graphics.TOP);
                    GameUtils.text = AppMessages.activationSteps;
                } else if (helpIndex == 1) {
                    g.drawString("OXICASH HELP", width / 2, 2, Graphics.HCENTER | Graphics.TOP);
                    GameUtils.text = "> If you have oxicash account click 'continue' to pay. "
                            + "§> You will need to enter your 6 digit Oxicash PIN number and click on 'Yes' for sending SMS "
                            + "§> Rs 199 will be deducted from your oxicash account."
                            + "§> If you do not have, visit www.oxicash.in to create an account.";
                } else if (helpIndex == 2) {
                    g.drawString("PAYMATE HELP", width / 2, 2, Graphics.HCENTER | Graphics.TOP);
                    GameUtils.text = "> If you have a credit card you can pay using this option."
                            + "§> Click on 'Continue'" + "and allow sending SMS."
                            + "§> You will receive an IVR call to take you through the process.";
                    // Only option 2 shows a Back label. The raw soft-key codes handled in
                    // keyPressed leave this screen only for that option.
                    g.drawString("Back", width - 20, height - GameUtils.textFont.getHeight(),
                            Graphics.HCENTER | Graphics.TOP);
                } else if (helpIndex == 3) {
                    g.drawString("ZIPCASH HELP", width / 2, 2, Graphics.HCENTER | Graphics.TOP);
                    GameUtils.text = "> If you have ZipCash account click 'continue' to pay. "
                            + "§> You will need to enter your 4 digit ZIpCash PIN number and click on Yes for sending SMS. "
                            + "§> Rs 199 will be deducted from your ZipCash account."
                            + "§> If you do not have, visit www.zipcash.in to create an account.";
                } else if (helpIndex == 4) {
                    GameUtils.text = "";
                }
                drawWrappedText(g, GameUtils.text);
                g.setColor(Constants.menuColor);
                g.drawString("Continue", width / 2, height - GameUtils.textFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                break;

            case 55:
                GameUtils.resetText();
                drawBackground(g, true);
                GameUtils.text = "Sorry you are not allowed  to see the Score and The Analysis of this Edition !!!";
                drawWrappedText(g, GameUtils.text);
                g.setColor(Constants.menuColor);
                g.drawString("OK", width / 2, height - GameUtils.textFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                break;

            default:
                break;
        }
    }

    /**
     * Every screen starts here. It sets full-screen mode as asked, covers the canvas with the
     * background image, and selects textFont and white for the drawing that follows.
     */
    private void drawBackground(Graphics g, boolean fullscreen) {
        setFullScreenMode(fullscreen);
        g.drawImage(SplashCanvas.backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setFont(GameUtils.textFont);
        g.setColor(GameUtils.whiteColor);
    }

    /**
     * Wraps text into lines and draws only the lines that fall inside the text window, shifted by
     * scrollStep. The text argument is used here only for its length. splitTextIntoLines fills the
     * lines vector, and every caller has stored the same string in GameUtils.text first.
     */
    private void drawWrappedText(Graphics g, String text) {
        Vector lines = new Vector();
        GameUtils.textLength = text.length();
        GameUtils.splitTextIntoLines(lines, GameUtils.textFont, 0, width - 5);
        // Text starts a ninth of the way down. firstVisibleIndex is reused as the line counter, so
        // it ends equal to the number of lines.
        textY = height / 9;
        firstVisibleIndex = 0;
        while (firstVisibleIndex < lines.size()) {
            String line = lines.elementAt(firstVisibleIndex).toString();
            char[] lineChars = new char[line.length()];
            // A leading @, $ or # is dropped before the line is drawn.
            if (line.charAt(0) == '@' || line.charAt(0) == '$' || line.charAt(0) == '#') {
                line = line.substring(1);
            }
            line.getChars(0, line.length(), lineChars, 0);
            // Window test: with height 320, a line is drawn only when its y lies above 29 (height
            // / 11) and below 288 (the bottom tenth starts there). Lines outside the window still
            // advance textY, so textY ends at the full text height.
            if ((textY + scrollStep + GameUtils.lineOffset < height - (height / 10))
                    && (textY + scrollStep + GameUtils.lineOffset > height / 11)) {
                GameUtils.drawMarkedText(g, lineChars, GameUtils.textFont, 10, textY
                        + scrollStep + GameUtils.lineOffset + GameUtils.wrapSpacing);
            }
            // Each line advances by the line height plus any extra offset and spacing. These
            // extras are then zeroed so they apply to one line only.
            textY += GameUtils.lineHeight;
            textY += GameUtils.lineOffset;
            textY += GameUtils.wrapSpacing;
            GameUtils.selection = 0;
            GameUtils.lineOffset = 0;
            GameUtils.wrapSpacing = 0;
            firstVisibleIndex++;
        }
    }

    /**
     * Maps keys to game actions: DOWN and UP scroll text or move the menu selection, FIRE acts on
     * the current screen, and a few raw key codes leave the help screen. Paths that break out of a
     * switch end by resetting the selection and repainting.
     */
    protected final void keyPressed(int keyCode) {
        int action = this.getGameAction(keyCode);

        if (action == Canvas.DOWN) {
            if (screenState == 8) {
                if (helpIndex < paymentItems.length - 1) {
                    helpIndex++;
                }
            } else if (screenState == 44 || screenState == 9 || screenState == 59
                    || screenState == 58 || screenState == 24 || screenState == 30
                    || screenState == 56 || screenState == 57 || screenState == 66
                    || screenState == 47) {
                // Scrolls down only while the bottom of the text from the last paint, textY +
                // scrollStep, lies below the screen height minus two text lines. Example: height
                // 320 and 16-pixel lines give a limit of 288. Text ending at textY 400 lets
                // scrollStep fall from 10 to -120 in thirteen presses.
                if (textY + scrollStep > height - (2 * GameUtils.textFont.getHeight())) {
                    scrollStep -= 10;
                }
            }
            scrolling = true;
            redrawPending = true;
            repaint();
            // moveSelection runs on every screen, not only on menus. It stays within the itemCount
            // of the menu painted last.
            moveSelection(1);
            return;
        } else if (action == Canvas.UP) {
            if (screenState == 8) {
                if (helpIndex > 0) {
                    helpIndex--;
                }
                repaint();
                return;
            } else if (screenState == 44 || screenState == 9 || screenState == 59
                    || screenState == 58 || screenState == 24 || screenState == 30
                    || screenState == 56 || screenState == 57 || screenState == 62
                    || screenState == 47 || screenState == 66) {
                // Each press raises scrollStep by 10 until it reaches 10, the unscrolled position.
                if (scrollStep < 10) {
                    scrollStep += 10;
                }
                repaint();
                return;
            } else {
                scrolling = true;
                redrawPending = true;
                repaint();
                moveSelection(0);
            }
            return;
        } else if (action == Canvas.FIRE) {
            switch (screenState) {
                case 18:
                    activateItem();
                    return;

                case 45:
                    // field6Values is cleared before a level row is acted on.
                    GameUtils.field6Values = null;
                    scrolling = false;
                    activateItem();
                    return;

                case 7:
                    // mainMenuActive must still be true inside activateItem for Exit to work, so
                    // it is cleared only afterwards.
                    activateItem();
                    mainMenuActive = false;
                    return;

                case 63:
                    scrolling = false;
                    activateItem();
                    wordListMode = false;
                    return;

                // These screens simply return to the main menu.
                case 30:
                case 60:
                case 56:
                    returnToMenu();
                    return;

                // Screens 47 and 66 break out of the switch, so the selection is reset and the
                // main menu repainted. A tap behaves differently: handleFire sends 47 to the level
                // menu and 66 to payment screen 8.
                case 47:
                    screenState = 7;
                    break;

                case 66:
                    screenState = 7;
                    break;

                // Leaving refusal screen 55 returns to the level menu with every timed flag
                // cleared.
                case 55:
                    screenState = 45;
                    scrolling = false;
                    levelSelectMode = false;
                    timedLevel5Done = false;
                    timedLevel4Done = false;
                    timedLevel3Done = false;
                    timedLevel2Done = false;
                    timedLevel1Done = false;
                    resetSelection();
                    repaint();
                    return;

                // openDownloadUrl reads selectedIndex. It still holds the subject row, because
                // activateItem does not reset the selection on the way to screen 64.
                case 64:
                    openDownloadUrl();
                    screenState = 63;
                    repaint();
                    return;

                // On OK these message screens send an SMS through GameUtils.sendSms(false) and
                // return to the main menu.
                case 9:
                case 58:
                case 59:
                case 57:
                    GameUtils.sendSms(false);
                    returnToMenu();
                    return;

                // On help screen 24, options 1 and 3 open ActivationScreen with the option index,
                // and option 0 returns to the main menu. Option 2 sets an SMS payload of a fixed
                // prefix plus AppMessages.price, addressed to AppMessages.emptyText4, then sends
                // it.
                case 24:
                    if (helpIndex == 1 || helpIndex == 3) {
                        new ActivationScreen(midlet, helpIndex);
                        return;
                    } else if (helpIndex == 0) {
                        helpIndex = 0;
                        screenState = 7;
                        repaint();
                        resetSelection();
                        return;
                    } else if (helpIndex == 2) {
                        SmsSender.payload = new StringBuffer().append("TOPCAT PAYMATE ").append(AppMessages.price).toString();
                        SmsSender.recipient = AppMessages.emptyText4;
                        GameUtils.sendSms(false);
                        returnToMenu();
                        return;
                    }
                    return;

                case 65:
                    resetSelection();
                    screenState = 7;
                    repaint();
                    return;

                // Payment-blocked screen 70 returns to the main menu with the menu body flagged
                // for redrawing.
                case 70:
                    screenState = 7;
                    redrawPending = true;
                    break;

                default:
                    return;
            }
        } else {
            // Handset-specific soft and clear key codes
            switch (keyCode) {
                // For any of these codes the trailing reset and repaint run, but the screen
                // changes only from help option 2.
                case -203:
                case -22:
                case -7:
                case 22:
                    if (screenState == 24 && helpIndex == 2) {
                        screenState = 7;
                    }
                    break;
                default:
                    return;
            }
        }
        resetSelection();
        repaint();
    }

    /**
     * Puts the menu cursor back on the first row and undoes text scrolling. Called whenever a
     * screen change should start a list or text from its top.
     */
    private void resetSelection() {
        cursorY = height / 4 + 5;
        highlightY = height / 4 + 3;
        firstVisibleIndex = 0;
        selectedIndex = 0;
        scrollStep = 10;
    }

    /**
     * Moves the selection one row down when direction is 1, or one row up for any other value, and
     * scrolls the visible window when the cursor would leave it.
     */
    private void moveSelection(int direction) {
        if (direction == 1) {
            // Example with height 320: steps are 32 and the cursor starts at 85. Going down from
            // row 6 at 277 puts the cursor at 309. Since 309 + 32 exceeds 320, the list scrolls
            // one row and the cursor stays at 277.
            if (selectedIndex < itemCount - 1) {
                cursorY += height / 10;
                highlightY += height / 10;
                if (cursorY + (height / 10) > height) {
                    firstVisibleIndex++;
                    cursorY -= height / 10;
                    highlightY -= height / 10;
                }
                selectedIndex++;
                return;
            }
        } else if (selectedIndex > 0) {
            if (cursorY > height) {
                firstVisibleIndex--;
            }
            cursorY -= height / 10;
            highlightY -= height / 10;
            if (cursorY > height || cursorY < minCursorY) {
                cursorY += height / 10;
                highlightY += height / 10;
                firstVisibleIndex--;
            }
            selectedIndex--;
        }
    }

    /**
     * Chooses a download address from the subject row held in selectedIndex (rows 0 to 7) and
     * passes it to MIDlet.platformRequest.
     */
    private void openDownloadUrl() {
        String url = "";
        switch (selectedIndex) {
            case 0:
                url = "http://downloads.example/topcat_polity.jar";
                break;
            case 1:
                url = "http://downloads.example/topcat_geo.jar";
                break;
            case 2:
                url = "http://downloads.example/topcat_history.jar";
                break;
            case 3:
                url = "http://downloads.example/topcat_synonym.jar";
                break;
            case 4:
                url = "http://downloads.example/topcat_antonym.jar";
                break;
            case 5:
                url = "http://downloads.example/topcat_analogy.jar";
                break;
            case 6:
                url = "http://downloads.example/topcat_odd.jar";
                break;
            case 7:
                url = "http://downloads.example/topcat_wordlist.jar";
                break;
        }
        // Any exception from platformRequest is discarded, so callers go on to screen 63 either
        // way.
        try {
            midlet.platformRequest(url);
        } catch (Exception e) {
        }
    }

    /**
     * Turns the selected row into an action. The row number is selectedIndex + 1, and its meaning
     * depends on the mode flags, tested in the order levelSelectMode, analysisMode, wordListMode
     * and then the main menu. The flags must therefore match the screen being shown.
     */
    private void activateItem() {
        int selection = selectedIndex + 1;
        switch (selection) {
            case 1:
                if (levelSelectMode) {
                    timedLevel1Done = true;
                    showTestIntro();
                    return;
                } else if (analysisMode) {
                    untimedLevel1Done = true;
                    startUntimedQuiz();
                    return;
                } else if (wordListMode) {
                    screenState = 64;
                    repaint();
                    return;
                } else if (GameUtils.activationStatus <= 0) {
                    screenState = 47;
                    repaint();
                    return;
                } else {
                    // With no flags set, screen 44 shows the general intro, and OK then leads to
                    // level menu 45.
                    addCommand(backCommand);
                    if (okCommand == null) {
                        okCommand = new Command("OK", Command.OK, 1);
                    }
                    addCommand(okCommand);
                    screenState = 44;
                    repaint();
                    return;
                }

            // Levels 2 to 5 need activationStatus to be exactly 1 here. Level 1 is checked later,
            // when OK is pressed in processOkCommand.
            case 2:
                if (levelSelectMode) {
                    timedLevel2Done = true;
                    if (GameUtils.activationStatus == 1) {
                        showTestIntro();
                        return;
                    } else {
                        screenState = 47;
                        repaint();
                        return;
                    }
                } else if (analysisMode) {
                    untimedLevel2Done = true;
                    startUntimedQuiz();
                    return;
                } else if (wordListMode) {
                    screenState = 64;
                    repaint();
                    return;
                } else {
                    // On the main menu, Activate resets helpIndex and shows screen 65.
                    helpIndex = 0;
                    screenState = 65;
                    repaint();
                    return;
                }

            case 3:
                if (levelSelectMode) {
                    timedLevel3Done = true;
                    if (GameUtils.activationStatus == 1) {
                        showTestIntro();
                        return;
                    } else {
                        screenState = 47;
                        repaint();
                        return;
                    }
                } else if (analysisMode) {
                    untimedLevel3Done = true;
                    startUntimedQuiz();
                    return;
                } else if (wordListMode) {
                    screenState = 64;
                    repaint();
                    return;
                } else {
                    screenState = 30;
                    repaint();
                    return;
                }

            // Row 4 tests screenState 7 rather than mainMenuActive. On the main menu it opens
            // ActivationScreen with index 3.
            case 4:
                if (levelSelectMode) {
                    timedLevel4Done = true;
                    if (GameUtils.activationStatus != 1) {
                        screenState = 47;
                        repaint();
                        return;
                    }
                    showTestIntro();
                } else if (screenState == 7) {
                    new ActivationScreen(midlet, selectedIndex);
                } else if (wordListMode) {
                    screenState = 64;
                }
                repaint();
                return;

            case 5:
                if (levelSelectMode) {
                    timedLevel5Done = true;
                    if (GameUtils.activationStatus == 1) {
                        showTestIntro();
                        return;
                    } else {
                        screenState = 47;
                        repaint();
                        return;
                    }
                } else if (mainMenuActive) {
                    midlet.notifyDestroyed();
                    return;
                } else if (levelSelectMode) {
                    resetSelection();
                    screenState = 7;
                    scrolling = false;
                    levelSelectMode = false;
                    timedLevel5Done = false;
                    timedLevel4Done = false;
                    timedLevel3Done = false;
                    timedLevel2Done = false;
                    timedLevel1Done = false;
                    repaint();
                    return;
                }
                break;

            // In the level menu, where neither mainMenuActive nor wordListMode is set, row 6 is
            // Score/Analysis.
            case 6:
                if (mainMenuActive) {
                    resetSelection();
                    screenState = 63;
                    repaint();
                    return;
                } else if (wordListMode) {
                    screenState = 64;
                    repaint();
                    return;
                } else {
                    scrolling = false;
                    // "Score/Analysis" shows the score charts only when Constants.spareB is 0.
                    // Otherwise it shows the refusal screen 55.
                    if (Constants.spareB == 0) {
                        GameUtils.showScoreCharts(midlet, 1);
                    } else {
                        screenState = 55;
                        repaint();
                    }
                    resetSelection();
                    return;
                }

            // In the level menu, row 7 is Back: it clears every timed flag and returns to the main
            // menu.
            case 7:
                if (mainMenuActive) {
                    midlet.notifyDestroyed();
                    return;
                } else if (levelSelectMode) {
                    resetSelection();
                    screenState = 7;
                    scrolling = false;
                    levelSelectMode = false;
                    timedLevel5Done = false;
                    timedLevel4Done = false;
                    timedLevel3Done = false;
                    timedLevel2Done = false;
                    timedLevel1Done = false;
                    repaint();
                    return;
                } else if (wordListMode) {
                    screenState = 64;
                    repaint();
                    return;
                }
                break;

            case 8:
                if (wordListMode) {
                    screenState = 64;
                    repaint();
                    return;
                }
                break;

            // Only the subject list has a ninth row; there it is BACK.
            case 9:
                if (wordListMode) {
                    resetSelection();
                    screenState = 7;
                    repaint();
                    return;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles both OK and MENU. On the test intro it turns the chosen level or set into
     * GameUtils.levelDigit and setDigit and launches the quiz. On screen 18 it clears the loaded
     * questions and returns to the main menu. On the quit question it ends the MIDlet.
     */
    private void processOkCommand() {
        // OK and Back are removed first so they do not stay on the next screen.
        removeCommand(backCommand);
        removeCommand(okCommand);
        if (screenState == 43) {
            midlet.notifyDestroyed();
            return;
        } else if (screenState == 44) {
            resetSelection();
            // Timed levels use set 1 of their level; for example, level 4 loads file 41.
            if (timedLevel1Done) {
                // levelDigit and setDigit must be non-null here, because trim() is called on both.
                if (!GameUtils.levelDigit.trim().equals("")) {
                    GameUtils.levelDigit = null;
                }
                GameUtils.levelDigit = "1";
                if (!GameUtils.setDigit.trim().equals("")) {
                    GameUtils.setDigit = "";
                }
                GameUtils.setDigit = "1";
                // Level 1 is the only timed level whose activation is checked at this point.
                if (GameUtils.activationStatus == 1) {
                    launchQuiz();
                    // After launchQuiz has switched the display, this canvas is readied for its
                    // return: new Back and MENU commands, analysisMode on, and screen 18, where
                    // rows 1 to 3 pick untimed sets of the same level.
                    backCommand = new Command("Backk", Command.BACK, 2);
                    menuCommand = new Command("MENU", Command.OK, 1);
                    addCommand(backCommand);
                    addCommand(menuCommand);
                    levelSelectMode = false;
                    timedLevel1Done = false;
                    analysisMode = true;
                    GameUtils.isEnabled = false;
                    GameUtils.isSent = true;
                    screenState = 18;
                } else {
                    screenState = 47;
                }
                repaint();
                return;
            } else if (timedLevel2Done) {
                if (!GameUtils.levelDigit.trim().equals("")) {
                    GameUtils.levelDigit = null;
                }
                GameUtils.levelDigit = "2";
                if (!GameUtils.setDigit.trim().equals("")) {
                    GameUtils.setDigit = "";
                }
                GameUtils.setDigit = "1";
                launchQuiz();
                backCommand = new Command("Backk", Command.BACK, 2);
                menuCommand = new Command("MENU", Command.OK, 1);
                addCommand(backCommand);
                addCommand(menuCommand);
                levelSelectMode = false;
                timedLevel2Done = false;
                analysisMode = true;
                GameUtils.isEnabled = false;
                GameUtils.isSent = true;
                screenState = 18;
                repaint();
                return;
            } else if (timedLevel3Done) {
                if (!GameUtils.levelDigit.trim().equals("")) {
                    GameUtils.levelDigit = null;
                }
                GameUtils.levelDigit = "3";
                if (!GameUtils.setDigit.trim().equals("")) {
                    GameUtils.setDigit = "";
                }
                GameUtils.setDigit = "1";
                launchQuiz();
                backCommand = new Command("Backk", Command.BACK, 2);
                menuCommand = new Command("MENU", Command.OK, 1);
                addCommand(backCommand);
                addCommand(menuCommand);
                levelSelectMode = false;
                timedLevel3Done = false;
                analysisMode = true;
                GameUtils.isEnabled = false;
                GameUtils.isSent = true;
                screenState = 18;
                repaint();
                return;
            } else if (timedLevel4Done) {
                if (!GameUtils.levelDigit.trim().equals("")) {
                    GameUtils.levelDigit = null;
                }
                GameUtils.levelDigit = "4";
                if (!GameUtils.setDigit.trim().equals("")) {
                    GameUtils.setDigit = "";
                }
                GameUtils.setDigit = "1";
                launchQuiz();
                backCommand = new Command("Backk", Command.BACK, 2);
                menuCommand = new Command("MENU", Command.OK, 1);
                addCommand(backCommand);
                addCommand(menuCommand);
                levelSelectMode = false;
                timedLevel4Done = false;
                analysisMode = true;
                GameUtils.isEnabled = false;
                GameUtils.isSent = true;
                screenState = 18;
                repaint();
                return;
            } else if (timedLevel5Done) {
                if (!GameUtils.levelDigit.trim().equals("")) {
                    GameUtils.levelDigit = null;
                }
                GameUtils.levelDigit = "5";
                if (!GameUtils.setDigit.trim().equals("")) {
                    GameUtils.setDigit = "";
                }
                GameUtils.setDigit = "1";
                launchQuiz();
                backCommand = new Command("Backk", Command.BACK, 2);
                menuCommand = new Command("MENU", Command.OK, 1);
                addCommand(backCommand);
                addCommand(menuCommand);
                levelSelectMode = false;
                timedLevel5Done = false;
                analysisMode = true;
                GameUtils.isEnabled = false;
                GameUtils.isSent = true;
                screenState = 18;
                repaint();
                return;
            } else if (untimedLevel1Done) {
                if (!GameUtils.setDigit.trim().equals("")) {
                    GameUtils.setDigit = "";
                }
                GameUtils.setDigit = "1";
                launchQuiz();
                return;
            } else if (untimedLevel2Done) {
                if (!GameUtils.setDigit.trim().equals("")) {
                    GameUtils.setDigit = "";
                }
                GameUtils.setDigit = "2";
                launchQuiz();
                return;
            } else if (untimedLevel3Done) {
                if (!GameUtils.setDigit.trim().equals("")) {
                    GameUtils.setDigit = "";
                }
                GameUtils.setDigit = "3";
                launchQuiz();
                return;
            } else {
                screenState = 45;
                repaint();
                return;
            }
        } else if (screenState == 18) {
            removeCommand(menuCommand);
            removeCommand(okCommand);
            resetSelection();
            screenState = 7;
            GameUtils.option4Values = null;
            GameUtils.option3Values = null;
            GameUtils.option2Values = null;
            GameUtils.option1Values = null;
            GameUtils.questions = null;
            analysisMode = false;
            repaint();
            return;
        }
    }

    /**
     * Shows intro 44 for the timed level flag the caller has just set, with Back and OK attached.
     * It clears levelSelectMode so rows stop being read as levels. For the timed run, isEnabled is
     * set to true and isSent to false.
     */
    private void showTestIntro() {
        screenState = 44;
        addCommand(backCommand);
        if (okCommand == null) {
            okCommand = new Command("OK", Command.OK, 1);
        }
        addCommand(okCommand);
        levelSelectMode = false;
        GameUtils.isEnabled = true;
        GameUtils.isSent = false;
        scrolling = true;
        repaint();
    }

    /**
     * Loads the question set named by the two GameUtils digits, then makes a new QuizCanvas2 the
     * current display. Callers must set levelDigit and setDigit first.
     */
    private void launchQuiz() {
        // The question file name is the level digit followed by the set digit. For example,
        // levelDigit "3" and setDigit "1" load "31". The right answers of an earlier test go first.
        GameUtils.rightOptions = null;
        GameUtils.loadQaFile(new StringBuffer().append(GameUtils.levelDigit).append(GameUtils.setDigit).toString());
        // levelDigit must hold a decimal number. parseInt throws NumberFormatException before the
        // quiz canvas is created otherwise.
        Integer.parseInt(GameUtils.levelDigit);
        // The explanation file, "Exp" plus the level digit (for example Exp3), is loaded only when
        // Constants.lastScreen is 0.
        if (Constants.lastScreen == 0) {
            GameUtils.loadExpFile(new StringBuffer().append("Exp").append(GameUtils.levelDigit).toString());
        }
        untimedLevel1Done = false;
        display = Display.getDisplay(midlet);
        QuizCanvas2 quizCanvas2 = new QuizCanvas2(midlet, 1);
        display.setCurrent(quizCanvas2);
    }

    /**
     * Prepares screen 44 for an untimed set picked after a timed quiz. It drops the loaded
     * questions, options and extra fields, swaps the Back and MENU pair for Back and OK, and
     * leaves analysis mode. OK then sets the set digit and launches the quiz.
     */
    private void startUntimedQuiz() {
        GameUtils.isEnabled = false;
        GameUtils.isSent = true;
        removeCommand(menuCommand);
        removeCommand(backCommand);
        GameUtils.option4Values = null;
        GameUtils.option3Values = null;
        GameUtils.option2Values = null;
        GameUtils.option1Values = null;
        GameUtils.questions = null;
        GameUtils.field6Values = null;
        GameUtils.field7Values = null;
        screenState = 44;
        addCommand(backCommand);
        if (okCommand == null) {
            okCommand = new Command("OK", Command.OK, 1);
        }
        addCommand(okCommand);
        analysisMode = false;
        repaint();
    }

    /**
     * Routes soft commands by comparing object identity. Back steps out of the intro, the quit
     * question or the post-quiz screen, and OK and MENU both go to processOkCommand. Yes and No
     * answer activation question 62 and follow-up screen 65. Every path ends by repainting and
     * resetting scrollStep to 10.
     */
    public final void commandAction(Command command, Displayable d) {
        if (command == backCommand) {
            removeCommand(backCommand);
            removeCommand(okCommand);
            if (screenState == 43) {
                screenState = 7;
                repaint();
            } else if (screenState == 44) {
                resetSelection();
                if (timedLevel1Done) {
                    timedLevel1Done = false;
                    screenState = 45;
                    repaint();
                } else if (timedLevel2Done) {
                    timedLevel2Done = false;
                    screenState = 45;
                    repaint();
                } else if (timedLevel3Done) {
                    timedLevel3Done = false;
                    screenState = 45;
                    repaint();
                } else if (timedLevel4Done) {
                    timedLevel4Done = false;
                    screenState = 45;
                    repaint();
                } else if (timedLevel5Done) {
                    timedLevel5Done = false;
                    screenState = 45;
                    repaint();
                } else if (untimedLevel1Done) {
                    addCommand(backCommand);
                    addCommand(menuCommand);
                    untimedLevel1Done = false;
                    screenState = 18;
                    repaint();
                } else if (untimedLevel2Done) {
                    addCommand(backCommand);
                    addCommand(menuCommand);
                    untimedLevel2Done = false;
                    screenState = 18;
                    repaint();
                } else if (untimedLevel3Done) {
                    addCommand(backCommand);
                    addCommand(menuCommand);
                    untimedLevel3Done = false;
                    screenState = 18;
                    repaint();
                } else {
                    screenState = 7;
                    repaint();
                }
            } else if (screenState == 18) {
                removeCommand(backCommand);
                removeCommand(menuCommand);
                GameUtils.isSent = false;
                GameUtils.isEnabled = false;
                analysisMode = false;
                GameUtils.option4Values = null;
                GameUtils.option3Values = null;
                GameUtils.option2Values = null;
                GameUtils.option1Values = null;
                GameUtils.questions = null;
                resetSelection();
                screenState = 45;
                repaint();
            }
            // The text position is reset so that a scroll check made before the next paint does
            // not use the previous text's end.
            textY = height / 9;
        } else if (command == okCommand) {
            processOkCommand();
        } else if (command == menuCommand) {
            processOkCommand();
        } else if (command == noCommand) {
            if (screenState == 62) {
                screenState = 66;
                removeCommand(yesCommand);
                removeCommand(noCommand);
            } else if (screenState == 65) {
                removeCommand(yesCommand);
                removeCommand(noCommand);
                new ActivationScreen(midlet, 8);
            }
        } else if (command == yesCommand) {
            if (screenState == 62) {
                screenState = 65;
                removeCommand(yesCommand);
                removeCommand(noCommand);
            } else if (screenState == 65) {
                removeCommand(yesCommand);
                removeCommand(noCommand);
                new ActivationScreen(midlet, GameUtils.challenge);
            }
        }
        repaint();
        scrollStep = 10;
    }

    /**
     * Returns to the main menu from any message screen, with the selection back on its first row.
     */
    private void returnToMenu() {
        screenState = 7;
        repaint();
        resetSelection();
    }

    /**
     * Touch input: menus select by row and fire on a repeated tap, and message screens fire when
     * their bottom label strip is tapped. Payment screen 8 uses the row rule and also has a bottom
     * strip. A repaint always follows.
     */
    protected final void pointerPressed(int x, int y) {
        switch (screenState) {
            case 63:
                selectItemAt(y, subjectItems.length);
                break;
            case 45:
                selectItemAt(y, levelMenuItems.length);
                break;
            case 7:
                selectItemAt(y, mainMenuItems.length);
                break;

            case 60:
                handleBottomTap(y);
                break;
            case 56:
            case 57:
            case 58:
            case 59:
            case 47:
                handleBottomTap(y);
                break;
            case 64:
                handleBottomTap(y);
                break;
            case 66:
                handleBottomTap(y);
                break;
            case 9:
                handleBottomTap(y);
                break;
            case 30:
                handleBottomTap(y);
                break;
            case 24:
                handleBottomTap(y);
                break;

            // Payment rows use the same layout and repeated-tap rule as selectItemAt, but store
            // the row in helpIndex.
            case 8:
                for (int i = 0; i < paymentItems.length; i++) {
                    // A row spans the height of stick1Image, starting at height / 4 + 5 + i *
                    // height / 10. With height 320 and a 20-pixel bar, row 2 covers y 149 to 168.
                    if (y >= height / 4 + 5 + i * height / 10
                            && y < height / 4 + 5 + i * height / 10
                            + SplashCanvas.stick1Image.getHeight()) {
                        helpIndex = i;
                        clickCount++;
                        if (clickCount > 1 && (lastPressedIndex == helpIndex)) {
                            handleFire();
                            clickCount = 0;
                            lastPressedIndex = 0;
                        }
                    }
                    lastPressedIndex = helpIndex;
                }
                // Tapping the bottom strip acts like the down key
                if (y > height - (height / 16) && y < height) {
                    if (screenState == 8) {
                        if (helpIndex < paymentItems.length - 1) {
                            helpIndex++;
                        }
                    } else if (screenState == 44 || screenState == 9 || screenState == 59
                            || screenState == 58 || screenState == 24 || screenState == 30
                            || screenState == 56 || screenState == 57 || screenState == 66
                            || screenState == 47) {
                        if (textY + scrollStep > height - (2 * GameUtils.textFont.getHeight())) {
                            scrollStep -= 10;
                        }
                    }
                    scrolling = true;
                    redrawPending = true;
                    repaint();
                    moveSelection(1);
                }
                break;
        }
        repaint();
    }

    /**
     * A tap in the band of the last text line, where OK or Continue is drawn, counts as FIRE.
     */
    private void handleBottomTap(int y) {
        if (y >= height - GameUtils.textFont.getHeight() && y < height + GameUtils.textFont.getHeight()) {
            handleFire();
        }
    }

    // A second tap on the same item activates it
    private void selectItemAt(int y, int count) {
        // Example: tapping row 2 while row 0 is selected selects row 2 with clickCount 1. Tapping
        // row 2 again finds lastPressedIndex 2 and clickCount 2, so handleFire runs and the count
        // restarts. Since clickCount is reset only on a fire, after taps on rows 2 then 4, one
        // more tap on row 4 fires it.
        for (int i = 0; i < count; i++) {
            if (y >= height / 4 + 5 + i * height / 10
                    && y < height / 4 + 5 + i * height / 10 + SplashCanvas.stick1Image.getHeight()) {
                selectedIndex = i;
                clickCount++;
                if (clickCount > 1 && (lastPressedIndex == selectedIndex)) {
                    handleFire();
                    clickCount = 0;
                    lastPressedIndex = 0;
                }
            }
            // Updated on every pass, so after the loop it holds the selected row for the next tap.
            lastPressedIndex = selectedIndex;
        }
    }

    /**
     * FIRE for taps. It follows the FIRE key in keyPressed, with these differences: 66 opens
     * payment screen 8, 47 opens the level menu, payment screen 8 is handled here, and no
     * selection reset runs at the end.
     */
    private void handleFire() {
        switch (screenState) {
            case 18:
                activateItem();
                return;

            case 45:
                scrolling = false;
                activateItem();
                break;

            case 7:
                activateItem();
                mainMenuActive = false;
                break;

            case 63:
                scrolling = false;
                activateItem();
                wordListMode = false;
                break;

            case 66:
                screenState = 8;
                repaint();
                return;

            case 56:
            case 60:
            case 30:
                returnToMenu();
                break;

            case 47:
                screenState = 45;
                repaint();
                return;

            case 64:
                openDownloadUrl();
                screenState = 63;
                repaint();
                return;

            case 57:
            case 58:
            case 59:
            case 9:
                GameUtils.sendSms(false);
                returnToMenu();
                break;

            // Payment rows 0 to 3 open help screen 24 for that option. Row 4 (BACK) returns to the
            // main menu.
            case 8:
                if (helpIndex == 0) {
                    screenState = 24;
                } else if (helpIndex == 1) {
                    screenState = 24;
                } else if (helpIndex == 2) {
                    screenState = 24;
                } else if (helpIndex == 3) {
                    screenState = 24;
                } else if (helpIndex == 4) {
                    screenState = 7;
                    resetSelection();
                }
                repaint();
                return;

            // Same handling as the FIRE key on help screen 24.
            case 24:
                if (helpIndex == 1 || helpIndex == 3) {
                    new ActivationScreen(midlet, helpIndex);
                    return;
                } else if (helpIndex == 0) {
                    helpIndex = 0;
                    screenState = 7;
                    repaint();
                    resetSelection();
                    return;
                } else if (helpIndex == 2) {
                    SmsSender.payload = new StringBuffer().append("TOPCAT PAYMATE ").append(AppMessages.price).toString();
                    SmsSender.recipient = AppMessages.emptyText4;
                    GameUtils.sendSms(false);
                    returnToMenu();
                    return;
                }
                return;

            default:
                return;
        }
    }
}
