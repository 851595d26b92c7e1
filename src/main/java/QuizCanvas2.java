/*
 * Runs a timed quiz of four-option questions on a MIDP full-screen Canvas, then shows a chain of
 * result screens. The byte `state` picks what paint draws and how keys, taps and commands are
 * handled. Question data come from parallel GameUtils vectors indexed by questionIndex: questions,
 * option1Values to option4Values, rightOptions, and chosenOptions, which holds each stored choice
 * as a decimal string. advance records a confirmed choice as 1 or 0 in the static answers array
 * and stores it in chosenOptions. computeScore sums answers into the static score, and
 * saveUserProgress copies score and time into GameUtils. A RepaintTask on a 100 ms Timer keeps
 * paint running, and paint counts frames to advance the clock. When the index passes the last
 * question, the canvas moves to send confirmation or score, and replayMode later re-shows stored
 * answers with the right one marked.
 */
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class QuizCanvas2 extends Canvas implements CommandListener
{
	/**
	 * Cleared when the score screen is drawn; advance records an answer only while it is true.
	 */
	private boolean canAnswer = true;
	/**
	 * Index into the GameUtils question vectors; it may reach questions.size(), which is the
	 * signal that the test is over.
	 */
	private int questionIndex;
	/**
	 * Forces the question screen's full redraw branch in paint; cleared at the end of that branch.
	 */
	private boolean needsRepaint = true;
	/**
	 * Set when the test is reviewed from the score screen; answers are then shown with markers and
	 * never recorded or stored.
	 */
	private boolean replayMode = false;
	private int margin;
	/**
	 * X position of wrapped text lines, reset to 5 at the end of each question paint.
	 */
	private int textMargin = 5;
	/**
	 * Screen y of each option's first line as last painted; pointerPressed hit-tests taps against
	 * these four values.
	 */
	private int[] optionTops;
	/**
	 * Screen y just below each option's text; DOWN uses them to decide whether to scroll.
	 */
	private int[] optionBottoms;
	/**
	 * Screen y of the top of each option's text block; UP subtracts a negative value here from
	 * scrollY to bring that option back into view.
	 */
	private int[] optionOffsets;
	/**
	 * Vertical text cursor for the score and time-over screens.
	 */
	private int drawY;
	/**
	 * Tap y threshold for the arrow bar, matching the arrows image drawn at the bottom of the
	 * question screen.
	 */
	private int scrollLimit = 0;
	/**
	 * Static screen y of the most recently laid-out option, also read by drawMarker before it is
	 * updated for the current option.
	 */
	private static int lastY = 0;
	/**
	 * Y of the last pointer press; pointerDragged compares against it, and only presses update it.
	 */
	private int lastPointerY;
	private short scrollPos;
	/**
	 * Running y for explanation lines; paint resets it to canvasHeight/7 on every frame.
	 */
	private int explanationY;
	/**
	 * True when all four options already fit above the bottom band, so DOWN only moves the
	 * selection.
	 */
	private boolean scrolled;
	/**
	 * Screen bottom of the question text from the last full redraw, used for the scroll-bar cursor
	 * and as the drag limit.
	 */
	private int lastBottom = 0;
	// Screens: 3 question, 46 score, 49 time over, 61 analysis, 68 analysis help,
	// 69 send score, 71 explanation, 72 send confirmation, 73 end test confirmation
	private byte state;
	private Display display;
	private MIDlet midlet;
	/**
	 * Option currently highlighted, from 1 to 4; advance records it as the answer.
	 */
	private int selectedIndex;
	private Command nextCommand;
	private Command previousCommand;
	private Command endTestCommand;
	private Command okCommand;
	private Command backCommand;
	private Command menuCommand;
	private Command replayCommand;
	private Command analysisCommand;
	private boolean pointerSupported;
	private int flag = 0;
	private Graphics graphics;
	/**
	 * Set when paint auto-scrolls to a selected option, so the next frame redraws fully even if
	 * nothing else changed.
	 */
	private boolean redrawPending = false;
	/**
	 * Vertical offset added to every y on the question screen. It starts at one font height and
	 * goes negative as content scrolls up.
	 */
	private int scrollY;
	/**
	 * Passed unchanged to ChartCanvas by showSummary.
	 */
	private int[] levelSizes = {7,40,40,40,40} ;
	// Not null: MicroEmulator throws on removeCommand(null), which MIDP makes a no-op
	private Command explanationCommand = new Command("Explanation", Command.OK, 5);
	/**
	 * Passed `this`; it is created in the constructor and recreated whenever a new Timer is
	 * started.
	 */
	private RepaintTask timerTask=null;
	/**
	 * Option number whose checkbox is drawn as checked, from 1 to 4, or 0 for none.
	 */
	private int answerValue;
	/**
	 * Vertical offset of the explanation text. UP raises it by a font height and DOWN lowers it by
	 * 10.
	 */
	private int scrollOffset;
	/**
	 * Counts question-screen paints. Every full redraw at a count of 10 or more adds one second to
	 * the clock.
	 */
	private long paintCounter;
	private long lastTickTime;
	private static int tally = 0;
	/**
	 * Static per-question results, 1 for correct and 0 otherwise. Being static, they survive into
	 * later instances unless reallocated in the constructor.
	 */
	private static int[] answers;
	/**
	 * Mode 10 opens directly on the score screen with no timer, and mode 1 always reallocates
	 * answers.
	 */
	private int mode;
	private boolean answered = false;

	/**
	 * Clock shown in the header. It starts from GameUtils.selectedIndex as it was at construction.
	 */
	private int elapsedSeconds = GameUtils.selectedIndex;
	private Image currentIcon;
	/**
	 * Raised by each replay; finishTest only goes to send confirmation while it is zero.
	 */
	private int replayCount =0;
	private int canvasWidth;
	private int canvasHeight;
	/**
	 * Option the pointer last pressed, or 0. A second press on the same option confirms it.
	 */
	private int selectedOption=0;

	/**
	 * Set by pointerPressed when the same option is pressed twice; it triggers advance.
	 */
	private boolean selectionChanged = false;
	private static int score = 0;
	/**
	 * Seconds counted since the last saveUserProgress, which moves them into totalScore.
	 */
	private static int pendingScore;
	private static int totalScore = 0;
	/**
	 * Cancelled at the end of the test. A cancelled java.util.Timer accepts no more tasks, so
	 * restarting the clock needs a new Timer and task.
	 */
	private Timer timer = new Timer();

	/**
	 * Keeps only the MIDlet. No commands, arrays or layout values are set up, and no task is
	 * scheduled.
	 */
	QuizCanvas2(MIDlet m)
	{
		midlet = m;
	}

	/**
	 * Builds every command and picks the start screen from mode, then sizes the layout from the
	 * canvas. Outside mode 10, it schedules the repaint task at 100 ms and seeds chosenOptions
	 * with "0" for each question.
	 */
	QuizCanvas2(MIDlet m, int mode)
	{
		setFullScreenMode(true);
		okCommand = new Command("OK", Command.OK, 1);
		nextCommand = new Command("Next", Command.OK, 2);
		previousCommand = new Command("Previous", Command.OK, 3);
		endTestCommand = new Command("End Test", Command.OK, 4);
		backCommand = new Command("Back", Command.OK, 1);
		menuCommand = new Command("MENU", Command.BACK, 1);
		replayCommand = new Command("Replay", Command.BACK, 1);
		analysisCommand = new Command("Analysis", Command.BACK, 2);

		this.mode=mode;
		// Mode 10 starts on the score screen. The analysis and replay commands appear only when
		// their Constants flags are zero, and Back is always added.
		if(this.mode==10){
			state=46;
			if(Constants.spareB==0)
				addCommand(analysisCommand);
			if(Constants.replayCode==0)
				addCommand(replayCommand);
			addCommand(backCommand);
		}else
			state = 3;

		midlet = m;
		this.setCommandListener(this);
		pointerSupported = this.hasPointerMotionEvents();
		setFullScreenMode(true);

		optionTops = new int[4];
		try{
			// answers is kept from an earlier quiz unless it is still null or mode is 1, so a
			// score-screen instance reads the previous results.
			if(answers == null || this.mode ==1){
				answers = new int[GameUtils.questions.size()];
			}
			// Allows 40 seconds per question, so 25 questions give 1000. If questions is null, the
			// exception from size() is caught and both steps are skipped.
			GameUtils.maxSeconds = GameUtils.questions.size()*40;
		}catch (Exception e) {
		}
		canvasWidth = getWidth();
		GameUtils.screenHeight = canvasHeight = this.getHeight();
		// Matches the y where paint draws the arrows image; for example, height 320 with a 30 px
		// image gives 320-30-3 = 287.
		scrollLimit=canvasHeight-SplashCanvas.arrowsImage.getHeight()-canvasHeight/100;
		drawY = canvasWidth/2;
		scrollPos = 0;
		// One font height leaves room for the header line above the first question line.
		scrollY = GameUtils.textFont.getHeight();
		scrollOffset = GameUtils.textFont.getHeight();
		margin = 4;
		scrolled = false;
		selectedIndex=1;//-0,1,2,3
		timerTask=new RepaintTask(this);

		if(this.mode !=10){
			timer.schedule(timerTask, 0L, 100L);
		}
		GameUtils.chosenOptions = new Vector();
		// answerValue is still 0 here, so each question starts with the stored choice "0".
		for(int k = 0;k<GameUtils.questions.size();k++){
			GameUtils.chosenOptions.addElement(new StringBuffer().append(answerValue).toString());
		}
	}

	/**
	 * Handles user actions and routes them to appropriate handlers.
	 */
	public final void commandAction(Command c, Displayable d){
		// On the question screen, Back steps to the previous question; below the first, it opens
		// the QuizCanvas menu. On the score screen, it clears all question vectors and static
		// scores before opening the menu.
		if (c == backCommand){
			if(state == 3){
				questionIndex--;
				scrollY =GameUtils.textFont.getHeight() ;
				GameUtils.selectedIndex = 40;
				selectedIndex=1;
				answerValue = 0;
				if(questionIndex <0){
					questionIndex = 0;
					display = Display.getDisplay(this.midlet);
					QuizCanvas menuCanvas = new QuizCanvas(this.midlet,(byte)7);
					display.setCurrent(menuCanvas);
				}
				repaint();
				return;
			}else if(state == 46)
			{
				GameUtils.resetText();
				GameUtils.chosenOptions = null;
				GameUtils.option4Values = null;
				GameUtils.option3Values = null;
				GameUtils.option2Values = null;
				GameUtils.option1Values = null;
				GameUtils.questions = null;
				score = 0;
				tally = 0;
				totalScore = 0;
				pendingScore = 0;
				display = Display.getDisplay( midlet);
				QuizCanvas mcs = new QuizCanvas(midlet,(byte)7);
				display.setCurrent(mcs);
				return;
			}

		}else
			if(c == menuCommand){
				if(state == 3){

					questionIndex++;
					selectedIndex=1;
					answerValue = 0;
					GameUtils.selectedIndex = 40;
					scrollY =GameUtils.textFont.getHeight() ;
					if(questionIndex>= GameUtils.questions.size()-2){
						questionIndex = GameUtils.questions.size()-2;
					}
					repaint();
					return;
				}else if(state == 46)
				{
					questionIndex = 0;
					GameUtils.resetText();
					if(GameUtils.isEnabled){
						GameUtils.isEnabled =false;
						GameUtils.option4Values = null;
						GameUtils.option3Values = null;
						GameUtils.option2Values = null;
						GameUtils.option1Values = null;
						// The question vectors are dropped before the menu is shown, so this
						// canvas cannot paint questions afterward.
						GameUtils.questions = null;
						display = Display.getDisplay( midlet);
						QuizCanvas mcs = new QuizCanvas(midlet,(byte)7);
						display.setCurrent(mcs);
						return;
					}
					state = 3;
					replayMode = true;
					repaint();
				}
			}else
				if (c == replayCommand){
					if(state == 3){

						questionIndex++;
						selectedIndex=1;
						answerValue = 0;
						GameUtils.selectedIndex = 40;
						scrollY =GameUtils.textFont.getHeight() ;
						if(questionIndex>= GameUtils.questions.size()-2){
							questionIndex = GameUtils.questions.size()-2;
						}
						repaint();
						return;
					}else if(state == 46)
					{
						questionIndex = 0;
						GameUtils.resetText();
						if(GameUtils.isEnabled){
							GameUtils.isEnabled =false;
							display = Display.getDisplay(this.midlet);
							QuizCanvas menuCanvas = new QuizCanvas(midlet,(byte)7);
							display.setCurrent(menuCanvas);
							repaint();
							return;
						}
						if(Constants.replayCode==0)
							removeCommand(replayCommand);
						removeCommand(analysisCommand);
						removeCommand(backCommand);
						state = 3;
						// Entries in chosenOptions are decimal strings written by storeAnswer or
						// the constructor; trim guards against padding.
						answerValue = Integer.parseInt(GameUtils.chosenOptions.elementAt(questionIndex).toString().trim());
						needsRepaint = true;
						setFullScreenMode(true);
						replayMode = true;
						// A non-zero count makes finishTest skip the send-confirmation screen at
						// the end of this replay.
						replayCount++;
						repaint();
					}
				}else
					if(c == analysisCommand){
						state = 61;
						setFullScreenMode(true);

						removeCommand(replayCommand);
						removeCommand(analysisCommand);
						removeCommand(backCommand);
						repaint();

					}else if(c == okCommand){
						advance();
						repaint();
					}else
						if(c == nextCommand){
							skipForward();

						}else
							if(c == previousCommand){
								previousQuestion();

							}else
								if(c == endTestCommand){
									checkEndTest();
									saveUserProgress();
									repaint();
								}else{
									// During replay, advance skips answer recording and, when
									// Constants.lastScreen is 0, opens the explanation screen
									// (71); from 71 it returns to the question.
									if(c == explanationCommand){
										advance();
									}
								}
	}

	/**
	 * Draw a correct/incorrect/unanswered marker next to the specified
	 * option.  This is called during the paint() method.
	 */
	private void drawMarker(Graphics g, String marker, int nextY){

		if(replayMode){
			if(GameUtils.rightOptions.elementAt(questionIndex).toString().equals(marker)){
				currentIcon=SplashCanvas.rightImage;
				// With height 320, the correct marker needs y < 320-22 = 298 and lastY > 29.
				if((nextY+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/14) &&  (lastY>canvasHeight/11)){
					g.drawImage(currentIcon, margin+4 , nextY+scrollY+GameUtils.lineOffset, Graphics.TOP | Graphics.LEFT);
				}
			}else{
				if((nextY+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/10) && (lastY>canvasHeight/11))
					g.drawImage(currentIcon, margin+4,nextY+scrollY+GameUtils.lineOffset, Graphics.TOP | Graphics.LEFT);

			}
		}else{
			if((nextY+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/10) && (nextY+scrollY+GameUtils.lineOffset>canvasHeight/11))
				g.drawImage(currentIcon,margin+4,nextY+scrollY+GameUtils.lineOffset, Graphics.TOP | Graphics.LEFT);

		}
	}
	/**
	 * Go to the end of the test.
	 */
	private void checkEndTest()
	{
		int count;
		if (this.state == 73)
		{
			count = GameUtils.questions.size();
			this.questionIndex = count;
			this.finishTest(count);
			this.scrollY = GameUtils.textFont.getHeight();
		}
	}
	/**
	 * Central confirm action, driven by FIRE, OK, Explanation and pointer taps. On the question
	 * screen outside replay, it records the selection and moves on. On the other screens, it steps
	 * through the screen sequence: 72 to 69 (send), 61 to 68 to charts, and 71 back to 3.
	 */
	private void advance(){

		if (!replayMode && this.canAnswer && state == 3)
		{
			answerValue = selectedIndex;
			// A choice is correct when rightOptions holds the same decimal string; for example,
			// rightOptions "3" with selectedIndex 3 stores 1.
			if (GameUtils.rightOptions.elementAt(questionIndex).toString().equals(new StringBuffer().append(answerValue).toString())){
				answers[questionIndex] = 1;
			} else{
				answers[questionIndex] = 0;
			}
			answered = true;
			answerValue= selectedIndex;
			if (GameUtils.rightOptions.elementAt(questionIndex).toString().equals(new StringBuffer().append(answerValue).toString())){
				answers[questionIndex] = 1;
			} else{
				answers[questionIndex] = 0;
			}

			// Scoring and storeAnswer must run before questionIndex++, because storeAnswer writes
			// at the current index.
			computeScore();
			storeAnswer();

			questionIndex++;
			selectedIndex=1;
			answerValue = 0;
			scrollY =GameUtils.textFont.getHeight() ;

			int max = GameUtils.questions.size();

			// Past the last question the clock stops. sendScoreCode 0 leads to the send
			// confirmation (72); otherwise the score screen (46) gets its commands.
			if(questionIndex>=max )
			{
				GameUtils.shownQuestion = 0;
				timer.cancel();
				if(Constants.sendScoreCode==0)
					state = 72;
				else{
					state = 46;
					if(Constants.replayCode==0)
						addCommand(replayCommand);
					addCommand(backCommand);
					if(Constants.spareB==0)
						addCommand(analysisCommand);
				}
				scrollY = 0;
				drawY = canvasWidth/2;
				GameUtils.resetText();
				repaint();
				// Only level "1" copies score into GameUtils.score here; the other level digits
				// change nothing.
				if(GameUtils.levelDigit.trim().equals("1"))
					GameUtils.score = score;
				else if(GameUtils.levelDigit.trim().equals("2")){

				}
				else if (GameUtils.levelDigit.trim().equals("3")) {

				} else if (GameUtils.levelDigit.trim().equals("4")) {

				} else if (GameUtils.levelDigit.trim().equals("5")) {

				}

			}

			saveUserProgress();

		} else if (state == 73){
			checkEndTest();
			saveUserProgress();

		} else if (this.state == 46){
			return;
		} else if (state == 49 && state == 3){
			state = 3;
			elapsedSeconds++;
			timer = new Timer();
			timerTask=new RepaintTask(this);
			timer.schedule(timerTask, 0L, 100L);
		} else if(state ==61){
			state = 68;
		} else if(state ==68){
			GameUtils.showScoreCharts(midlet,2);
		} else if(state ==71){
			state = 3;
		} else if(state ==69){
			try{
				display = Display.getDisplay( midlet);
				SmsSender.recipient = AppMessages.emptyText4;
				String sr="";
				int p = (score*100)/GameUtils.questions.size();
				if(p==0)
					sr ="";
				else
					sr="" + p;

				// NAME and PASSWORD are read from their record stores and then those two stores
				// are deleted; CENTRE and BATCH are kept in GameUtils.
				String sc = RecordStoreHelper.readString("NAME",1);
				String sect = RecordStoreHelper.readString("PASSWORD",1);
				GameUtils.centreName = RecordStoreHelper.readString("CENTRE",1);
				GameUtils.batchName = RecordStoreHelper.readString("BATCH",1);
				RecordStoreHelper.deleteStore("NAME");
				RecordStoreHelper.deleteStore("PASSWORD");
				// Payload is one space-separated line: a fixed prefix, pin, server code, batch,
				// centre, percentage, test title and subtitle, then the two stored strings.
				SmsSender.payload = new StringBuffer().append("TOPCAT SCORE ").append(GameUtils.defaultPin).append(" ")
						.append(GameUtils.serverCode).append(" ")
						.append(GameUtils.batchName).append(" ")
						.append(GameUtils.centreName).append(" ")
						.append(sr).append(" ")
						.append(AppMessages.testTitle).append(" ")
						.append(AppMessages.testSubtitle).append(" ")
						.append(sc).append(" ")
						.append(sect).toString();

				GameUtils.sendSms( false);

				// After sendSms, a successful send offers replay and analysis per their flags;
				// otherwise MENU is offered. Back is added in both cases and the score screen
				// follows.
				if(GameUtils.isSent == true){
					if(Constants.replayCode==0)
						addCommand(replayCommand);
					if(Constants.spareB==0)
						addCommand(analysisCommand);
				}else{
					addCommand(menuCommand);
				}
				addCommand(backCommand);
				state =46;
			}catch(Exception sc){

			}
		} else if(state ==72){
			state =69;
		}else if(Constants.lastScreen==0){
			state =71;
		}
		// Needed so the question screen's full-redraw branch runs on the next paint.
		needsRepaint = true;
		repaint();
	}

	/**
	 * Arrow keys move the selection and scroll the question or explanation screen. LEFT and RIGHT
	 * change question, FIRE confirms, and the listed raw key codes toggle the end-test
	 * confirmation.
	 */
	protected final void keyPressed(int keyCode)
	{
		switch(getGameAction(keyCode))
		{
		case Canvas.UP:
			if(state ==3)
			{
				selectionChanged = false;
				selectedOption=0;
				needsRepaint = true;
				// When the content is scrolled up (scrollY < 0), moving above option 1 scrolls
				// back by one font height. Otherwise the new option's negative top offset is
				// subtracted, so with scrollY -40 and an offset of -15, scrollY becomes -25. When
				// not scrolled, scrollY snaps back to its start value.
				if(replayMode){

					selectedIndex--;
					if(scrollY<0){
						if(selectedIndex<1){
							selectedIndex =1;
							scrollY+=GameUtils.textFont.getHeight();
						}else {
							if(optionOffsets[selectedIndex-1] < 0){
								scrolled = true;
								scrollY-= optionOffsets[selectedIndex-1];
							}else
								scrolled = true;
						}
					}else{
						if(selectedIndex<1){
							selectedIndex =1;
						}
						scrollY = GameUtils.textFont.getHeight();
						return;
					}
					// Replay comes after the test end cancelled the timer, so it repaints
					// explicitly; during the test the scheduled task repaints.
					repaint();
				}else{
					selectedIndex--;
					if(scrollY<0){
						if(selectedIndex<1){
							selectedIndex =1;
							scrollY+=GameUtils.textFont.getHeight() ;
						}else
							if(optionOffsets[selectedIndex-1] < 0){
								scrolled = true;
								scrollY-=optionOffsets[selectedIndex-1];
							}else
								scrolled = true;
					}else{
						if(selectedIndex<1){
							selectedIndex =1;
						}
						scrollY = GameUtils.textFont.getHeight();
						return;
					}
				}
				needsRepaint = true;
				return;
			}
			// The explanation scrolls back up one font height at a time while scrollOffset is
			// below one font height.
			if(state ==71 && scrollOffset<GameUtils.textFont.getHeight()){
				scrollOffset+=GameUtils.textFont.getHeight();
				break;
			}
			return;
		case Canvas.LEFT:
			previousQuestion();
			return;
		case Canvas.RIGHT:
			skipForward();
			return;
		case Canvas.DOWN:
			if(state ==3)
			{
				selectionChanged = false;
				selectedOption=0;
				needsRepaint = true;

				// Compared against the bottom band at screenHeight/11. If all four options already
				// fit, only the selection moves.
				scrolled =optionBottoms[3]<=GameUtils.screenHeight-GameUtils.screenHeight/11;

				selectedIndex++;

				if(selectedIndex>4){
					selectedIndex = 4;
					return;
				}
				if(scrolled){
					return;
				}

				// Pulls the selected option's bottom up to the band edge. With height 320, margin
				// 4 and bottom 300, scrollY changes by 320-4-300-32 = -16.
				if(optionBottoms[selectedIndex-1]>getHeight()-canvasHeight/10)
					scrollY+=getHeight()-margin-optionBottoms[selectedIndex-1]-canvasHeight/10;

				if(replayMode)
					break;
				return;
			}
			if(state == 71){
				// The explanation scrolls up by 10 only while its running y plus offset is within
				// two lines of the bottom.
				if(explanationY + scrollOffset > canvasHeight-2*GameUtils.textFont.getHeight())
					scrollOffset -=10;
				explanationY+= GameUtils.lineHeight;
				break;
			}
			return;
		case Canvas.FIRE:
			advance();
			return;
		default:
			// These raw codes swap between the question screen and the end-test prompt; on any
			// other screen they only repaint.
			switch(keyCode){
			case -203:
			case -22:
			case -7:
			case 22:
			case 106:
				if(state ==3){
					state =73;
					repaint();
					return;
				}
				if(state ==73){
					state =3;
					needsRepaint = true;
				}
				repaint();
				return;
			default:
				return;
			}
		}

		repaint();

	}

	/**
	 * Clamps at the first question, resets scroll and selection, restores the stored choice and
	 * saves progress; the running timer repaints.
	 */
	private void previousQuestion()
	{
		questionIndex--;
		if(questionIndex<0){
			questionIndex = 0;
		}
		scrollY = GameUtils.textFont.getHeight() ;
		selectedIndex = 1;//-0,1,2,3
		loadQuestionState();
		saveUserProgress();
		needsRepaint = true;
	}

	/**
	 * Recomputes the score, then restores per-question state. A negative index clears all quiz
	 * data and, when isSent, opens the menu; on the explanation screen it stops at 0. On the score
	 * screen the index is pinned to the question count, and elsewhere the stored choice is loaded
	 * into answerValue.
	 */
	private void loadQuestionState()
	{
		computeScore();

		if (this.questionIndex < 0)
		{
			if(state != 71){
				questionIndex = 0;

				GameUtils.chosenOptions = null;
				GameUtils.option4Values = null;
				GameUtils.option3Values = null;
				GameUtils.option2Values = null;
				GameUtils.option1Values = null;
				GameUtils.questions = null;
				score = 0;
				tally = 0;
				totalScore = 0;
				pendingScore = 0;
				display = Display.getDisplay( midlet);
				if(GameUtils.isSent == true){
					QuizCanvas mcs = new QuizCanvas(midlet,(byte)7);
					display.setCurrent(mcs);
				}
			}else{
				questionIndex = 0;

				repaint();

			}
		}
		else if (this.state == 46)
		{
			scrollY = 0;
			drawY = canvasWidth/2;
			questionIndex = GameUtils.questions.size();

		}else
		{
			// Loads the stored choice so the matching checkbox is drawn as checked; explanation
			// scrolling restarts at the top.
			answerValue =Integer.parseInt(GameUtils.chosenOptions.elementAt(questionIndex).toString());
			explanationY = 0;
			scrollOffset = 0;
		}
		if(this.replayMode){
			repaint();
		}

	}
	/**
	 * Go to the next question.
	 */
	private void nextQuestion()
	{
		if (this.state == 3)
		{
			computeScore();
			questionIndex++;
			if(answered == false){
				if(answerValue == 0){
					GameUtils.chosenOptions.setElementAt(new StringBuffer().append(answerValue).toString(),questionIndex-1);
				}
			}
			if(GameUtils.chosenOptions.size() > questionIndex){
				answerValue =Integer.parseInt(GameUtils.chosenOptions.elementAt(questionIndex).toString().trim());
			}else
				answerValue = 0;
			selectedIndex=1;//-0,1,2,3
			scrollY = GameUtils.textFont.getHeight();
			finishTest(GameUtils.questions.size());
			answered = false;
			// During the test the timer drives repaints; only replay needs the explicit repaint
			// below.
			if(!replayMode)
				return;
		}else if(this.state == 71){
			explanationY = 0;
			scrollOffset = 0;
			questionIndex++;
			if(questionIndex>=GameUtils.questions.size())
				questionIndex = GameUtils.questions.size()-1;
		}else{
			return;
		}

		repaint();
	}


	/**
	 * Once questionIndex reaches totalCount, it switches to result commands and the send
	 * confirmation or score screen, stops the clock and resets layout. Below the count it only
	 * repaints.
	 */
	private void finishTest(int totalCount){

		if (this.questionIndex >= totalCount)
		{
			// After a successful send, replay and analysis are offered per their flags; otherwise
			// MENU is offered.
			if(GameUtils.isSent){
				if(Constants.replayCode==0)
					addCommand(replayCommand);
				if(Constants.spareB==0)
					addCommand(analysisCommand);
			}else{
				addCommand(menuCommand);
			}addCommand(backCommand);
			// Send confirmation appears only on the first pass with sendScoreCode 0; after any
			// replay the score screen is shown directly.
			if((Constants.sendScoreCode==0)&&(replayCount==0)){
				state = 72;
				replayCount =0;
			}else{
				state = 46;

			}

			GameUtils.shownQuestion = 0;
			this.timer.cancel();
			this.scrollY = 0;
			this.drawY = this.canvasWidth/2;
			GameUtils.resetText();
			if(!replayMode){
				if(GameUtils.levelDigit.trim().equals("1"))
					GameUtils.score = score;
				else if(GameUtils.levelDigit.trim().equals("2")){

				}
				else if (GameUtils.levelDigit.trim().equals("3")) {

				} else if (GameUtils.levelDigit.trim().equals("4")) {

				} else if (GameUtils.levelDigit.trim().equals("5")) {

				}
			}

		}
		repaint();
	}

	/**
	 * Draws the screen chosen by `state` and adds or removes the commands it needs. The current
	 * size is copied into GameUtils first, because the text helpers work from those shared values.
	 */
	public final void paint(Graphics g)
	{
		graphics = g;
		GameUtils.screenHeight = getHeight();
		GameUtils.screenWidth = getWidth();
		canvasHeight = getHeight();
		canvasWidth = getWidth();
		switch(state)
		{
			case 46:
			{

				// Leaves full-screen mode so the result commands added elsewhere become visible,
				// and disables answering.
				removeCommand(okCommand);
				removeCommand(previousCommand);
				removeCommand(nextCommand);
				removeCommand(endTestCommand);
				removeCommand(explanationCommand);
				setFullScreenMode(false);
				canAnswer = false;
				drawY = canvasHeight/7;
				graphics.drawImage(SplashCanvas.backgroundImage, 0,0, Graphics.LEFT | Graphics.TOP);
				g.setColor(GameUtils.whiteColor);

				Vector lines = new Vector();
				if(GameUtils.isEnabled){
					// The chapter message always shows 0; the level message gets the score
					// appended next.
					GameUtils.text = new StringBuffer().append("Your score of the chapter is ").append(0).append(" we recomand you to move to the level 1").toString();
				}
				else{
					GameUtils.text ="Your score of this level is ";
				}
				g.setColor(Constants.menuColor);
				g.setFont(GameUtils.boldTextFont);
				// With score 7 the text ends in " ' 7 '".
				GameUtils.text = new StringBuffer().append(GameUtils.text).append(" ' ").append(score).append(" '").toString();
				GameUtils.textLength = GameUtils.text.length();

				g.setColor(-1);
				g.setFont(GameUtils.textFont);

				// splitTextIntoLines takes no string argument; the text is passed through
				// GameUtils.text and textLength, set just above.
				GameUtils.splitTextIntoLines(lines, GameUtils.textFont, 0,(GameUtils.screenWidth - 20));
				for(int y2=0;y2<lines.size();y2++){
					// Lines are bottom-anchored below the trophy: y is drawY plus the trophy
					// height plus 25, with drawY starting at canvasHeight/7 and growing by
					// lineHeight.
					g.drawString(lines.elementAt(y2).toString(),canvasWidth/2, drawY + SplashCanvas.trophyImage.getHeight()+25, Graphics.BOTTOM | Graphics.HCENTER);
					drawY+=GameUtils.lineHeight;
				}
				g.drawImage(SplashCanvas.trophyImage, canvasWidth/2, canvasHeight/8,Graphics.TOP | Graphics.HCENTER);

				GameUtils.resetText();
				break;
			}
			case 72:
			{
				setFullScreenMode(true);
				removeCommand(nextCommand);
				removeCommand(previousCommand);
				removeCommand(endTestCommand);
				graphics.drawImage(SplashCanvas.backgroundImage, 0,0, Graphics.LEFT | Graphics.TOP);
				g.setFont(GameUtils.textFont);
				g.setColor(255, 255, 255);
				g.drawString("Click yes to Send Score to Server", 20, 50, 0);
				g.setColor(Constants.menuColor);
				// For the device name tested here, an OK command replaces the drawn "Continue"
				// label; elsewhere, a tap in the bottom band (below canvasHeight -
				// canvasHeight/11) advances.
				if(GameUtils.deviceName.equals("RIM")){
					addCommand(okCommand);
				}else{
					g.drawString("Continue", canvasWidth/2, canvasHeight-canvasHeight/11,Graphics.TOP | Graphics.HCENTER);
				}
				break;
			}
			case 69:{
				setFullScreenMode(true);
				graphics.drawImage(SplashCanvas.backgroundImage, 0,0, Graphics.LEFT | Graphics.TOP);
				graphics.drawImage(SplashCanvas.analysisImage, canvasWidth/2,canvasHeight/2-canvasHeight/6,Graphics.TOP | Graphics.HCENTER);
				g.setColor(Constants.menuColor);
				g.setFont(GameUtils.textFont);
				g.drawString("Send", canvasWidth/2, canvasHeight-canvasHeight/11,Graphics.TOP | Graphics.HCENTER);

				break;
			}
			case 61:{
				setFullScreenMode(true);
				graphics.drawImage(SplashCanvas.backgroundImage, 0,0, Graphics.LEFT | Graphics.TOP);
				graphics.drawImage(SplashCanvas.analysisImage, canvasWidth/2,canvasHeight/2-canvasHeight/6,Graphics.TOP | Graphics.HCENTER);
				g.setColor(Constants.menuColor);
				g.setFont(GameUtils.textFont);
				if(GameUtils.deviceName.equals("RIM")){
					addCommand(okCommand);
				}else{
					g.drawString("Continue", canvasWidth/2, canvasHeight-canvasHeight/11,Graphics.TOP | Graphics.HCENTER);
				}

				break;
			}
			// Legend for the charts: a coloured box and label for the ideal result, and a box in
			// the menu colour for the user's result.
			case 68:{
				setFullScreenMode(true);
				graphics.drawImage(SplashCanvas.backgroundImage, 0,0, Graphics.LEFT | Graphics.TOP);
				graphics.setColor(16724736);
				g.fillRect(canvasWidth/10, canvasHeight/6,canvasWidth/10, canvasHeight/16);
				g.setColor(GameUtils.whiteColor);
				g.drawString("Ideal score and time", (canvasWidth/10)+(canvasWidth/8),(canvasHeight/6), Graphics.TOP | Graphics.LEFT);

				g.setColor(Constants.menuColor);
				g.fillRect(canvasWidth/10, canvasHeight/6+canvasHeight/6,canvasWidth/10, canvasHeight/16);
				g.setColor(GameUtils.whiteColor);
				g.drawString("Your score and time", (canvasWidth/10) + (canvasWidth/8),(canvasHeight/6+canvasHeight/6), Graphics.TOP | Graphics.LEFT);
				g.setFont(GameUtils.textFont);
				g.drawString("ANALYSIS HELP", canvasWidth/2,2,Graphics.TOP | Graphics.HCENTER);

				g.setColor(Constants.menuColor);
				g.drawString("Continue", canvasWidth/2, canvasHeight-canvasHeight/11,Graphics.TOP | Graphics.HCENTER);
				break;
			}
			case 49:
			{
				drawY = 10;
				Vector lines = new Vector();
				graphics.drawImage(SplashCanvas.backgroundImage, 0,0, Graphics.LEFT | Graphics.TOP);
				g.setColor(GameUtils.whiteColor);
				g.setFont(GameUtils.textFont);
				GameUtils.text = "Ooops ! Your Time is Over , you need to speed up , You can continue by clicking continue Tab ...........";
				GameUtils.textLength = GameUtils.text.length();

				GameUtils.splitTextIntoLines(lines, GameUtils.textFont, 0, GameUtils.screenWidth - 20);
				for(int y2 =0; y2<lines.size();y2++){
					String lineText = lines.elementAt(y2).toString().trim();
					char[] temp;
					if(y2 == 0)
						temp = new char[lineText.length()-1];
					else
						temp = new char[lineText.length()];
					lineText.getChars(0, lineText.length(), temp, 0);
					g.drawString(lines.elementAt(y2).toString(), margin+4, drawY, Graphics.TOP | Graphics.LEFT);
					drawY += GameUtils.lineHeight;
				}

				g.setColor(Constants.menuColor);
				g.drawString("Continue", canvasWidth/3,canvasHeight-canvasHeight/11,Graphics.TOP | Graphics.LEFT);
				break;
			}

			// On the device name tested here, the question screen gets soft commands: OK during
			// the test, or a freshly built Explanation command in replay.
			case 3:
			{
				setFullScreenMode(true);
				if(GameUtils.deviceName.equals("RIM")){
					addCommand(nextCommand);
					addCommand(previousCommand);
					addCommand(endTestCommand);

					if(!replayMode){
						addCommand(okCommand);
					}else{
						removeCommand(explanationCommand);
						explanationCommand = new Command("Explanation",Command.OK, 5);
						setCommandListener(this);
						addCommand(explanationCommand);
					}
				}

				int topY=canvasHeight/8;
				try{
					paintCounter++;
					// A full redraw happens only when requested, when a scroll needs another
					// frame, or after more than ten frames. Other frames just draw the arrows over
					// the previous frame.
					if(needsRepaint || paintCounter>10 || redrawPending){
						redrawPending = false;
						graphics.setColor(GameUtils.whiteColor);
						graphics.fillRect(0,0, getWidth(), getHeight());
						graphics.drawImage(SplashCanvas.backgroundImage, 0,0, Graphics.LEFT | Graphics.TOP);

						if(!replayMode){

							// Counts one second per redraw at a count of 10 or more; at the usual
							// 100 ms repaint that is about once per second. Each second also adds
							// to pendingScore.
							lastTickTime = paintCounter;
							if(lastTickTime>=10){
								lastTickTime = 0;
								elapsedSeconds++;
								pendingScore++;
								if(elapsedSeconds<0){
									storeAnswer();

									answerValue = 0;
									selectedIndex=1;//-0,1,2,3

									questionIndex++;
								}
							}
							if(!GameUtils.isEnabled){
								graphics.setColor(Constants.menuColor);
								graphics.setFont(GameUtils.boldTextFont);
								// The clock is right-aligned by subtracting its measured width
								// from the canvas width.
								int msgLength = GameUtils.stringWidth(new StringBuffer().append(GameUtils.formatTime(elapsedSeconds)).toString(), GameUtils.boldTextFont);
								graphics.drawString(new StringBuffer().append(GameUtils.formatTime(elapsedSeconds)).toString(),canvasWidth-msgLength,canvasHeight/22-canvasHeight/64, Graphics.TOP | Graphics.LEFT);
							}else{
								graphics.drawString(new StringBuffer().append("CHAPTER ").append(GameUtils.levelDigit).toString(),20,topY-canvasHeight/11+scrollY, Graphics.TOP | Graphics.LEFT);
							}
						}else
							if(replayMode){
								graphics.drawString("REPLAY", canvasWidth/3, canvasHeight/32, Graphics.TOP | Graphics.LEFT);
							}
						graphics.setColor(Constants.menuColor);
						graphics.setFont(GameUtils.boldTextFont);
						// Progress counter such as "3/20", from the zero-based index plus one.
						graphics.drawString(new StringBuffer().append((questionIndex+1)).append("/").append(GameUtils.questions.size()).toString(),5,canvasHeight/22-canvasHeight/64, Graphics.TOP | Graphics.LEFT);

						String text = "End Test";
						if(!GameUtils.deviceName.equals("RIM")){
							int tims1 = GameUtils.stringWidth(text,GameUtils.boldTextFont);
							g.drawString(new StringBuffer().append(text).append(GameUtils.formatTime(elapsedSeconds)).toString(),canvasWidth-tims1,canvasHeight-GameUtils.boldTextFont.getHeight(),Graphics.TOP | Graphics.LEFT);
						}
						if(paintCounter>10){
							paintCounter = 0;
						}

						String questionText ="";

						String option1 ="";

						String option2 ="";

						String option3 ="";

						String option4 ="";

						// If any vector lookup fails, an error line with the exception and index
						// is drawn and the five strings stay empty.
						try{
							questionText = (String)GameUtils.questions.elementAt(questionIndex);

							option1 = (String)GameUtils.option1Values.elementAt(questionIndex);

							option2 = (String)GameUtils.option2Values.elementAt(questionIndex);

							option3 = (String)GameUtils.option3Values.elementAt(questionIndex);

							option4 = (String)GameUtils.option4Values.elementAt(questionIndex);

						}catch(Exception e1){
							g.drawString("Sorry... "+ e1+" "+questionIndex, ((getWidth())/3), topY-canvasHeight/11+scrollY, Graphics.TOP | Graphics.LEFT);
						}
						// Vertical step per wrapped line.
						int y2 =  GameUtils.lineHeight;
						GameUtils.resetText();

						Vector lines = new Vector();
						optionBottoms = new int[4];
						optionOffsets = new int[4];
						GameUtils.text = questionText.trim();
						GameUtils.textLength = GameUtils.text.length();
						int qNo = questionIndex+1;
						int l = GameUtils.stringWidth("Q "+qNo,GameUtils.textFont);
						// The first line is indented by the width of "Q n" so the question number
						// fits beside it.
						GameUtils.splitTextIntoLines(lines, GameUtils.textFont,l, canvasWidth-5);
						graphics.setColor(GameUtils.whiteColor);

						// Clipping keeps text out of the margin strips on both sides and the
						// bottom margin.
						graphics.setClip(margin,0,(canvasWidth-2*margin),getHeight()-margin);
						graphics.setFont(GameUtils.textFont);

						if(pointerSupported){
							// scroll bar for touch screens
							graphics.setColor(GameUtils.highlightColor);
							g.fillRect(canvasWidth-10,canvasHeight/8, (canvasWidth),canvasHeight-50);
							// The cursor is placed from lastBottom of the previous full redraw
							// minus scrollY.
							graphics.drawImage(SplashCanvas.cursorImage, canvasWidth-10, (lastBottom-scrollY), Graphics.TOP | Graphics.LEFT);
						}

						// Text is drawn only between canvasHeight/11 and canvasHeight -
						// canvasHeight/10, so scrolled lines never overlap the header or footer;
						// with height 320 that is 29 < y < 288.
						if((topY+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/10) && (topY+scrollY+GameUtils.lineOffset>canvasHeight/11)){
							g.drawString("Q"+qNo+".",4,topY+scrollY, Graphics.TOP | Graphics.LEFT);
						}
						graphics.setFont(GameUtils.textFont);
						for(int y =0;y < lines.size();y++){
							String lTxt = lines.elementAt(y).toString();
							// A leading marker character is dropped before the line is drawn.
							if(lTxt.charAt(0)=='¶')
								lTxt = lTxt.substring(1);
							if(lTxt.charAt(0)=='§')
								lTxt = lTxt.substring(1);
							char[] tTxt = new char[lTxt.length()];
							lTxt.getChars(0, lTxt.length(), tTxt, 0);

							if(y == 0){
								if((topY+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/10) && (topY+scrollY+GameUtils.lineOffset>canvasHeight/11))
									GameUtils.drawMarkedText(graphics, tTxt, GameUtils.textFont, l+textMargin, topY+scrollY+GameUtils.lineOffset+GameUtils.wrapSpacing);
							}else{
								if((topY+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/10) && (topY+scrollY+GameUtils.lineOffset>canvasHeight/11))
									GameUtils.drawMarkedText(graphics, tTxt, GameUtils.textFont, textMargin+5, topY+scrollY+GameUtils.lineOffset+GameUtils.wrapSpacing);
							}
							// lineOffset and wrapSpacing, as left by drawMarkedText, extend this
							// line's height and are then zeroed so they apply to one line only.
							topY +=y2;
							topY += GameUtils.lineOffset;
							lastBottom = topY += GameUtils.wrapSpacing;
							GameUtils.selection = 0;
							GameUtils.lineOffset = 0;
							GameUtils.wrapSpacing = 0;
						}
						GameUtils.resetText();

						// Options start two margins plus 2 px below the question text.
						int optionY = topY+margin+2;

						lines.removeAllElements();

						optionY+=margin;
						if(answerValue==1){
							currentIcon =	SplashCanvas.checkedImage;
						}else{
							currentIcon =	SplashCanvas.uncheckedImage;
						}

						drawMarker(g,"1", optionY);

						// Saved in screen coordinates (scroll included) for pointer hit-testing.
						optionTops[0] = optionY+scrollY+GameUtils.lineOffset;
						lastY = (optionY+scrollY+GameUtils.lineOffset);
						// Option text starts past the checkbox icon plus a few pixels.
						int xOpt = margin+4+(currentIcon.getWidth())+2;
						graphics.setFont(GameUtils.textFont);

						GameUtils.text = option1.trim();
						GameUtils.textLength = GameUtils.text.length();
						GameUtils.splitTextIntoLines(lines, GameUtils.textFont,(currentIcon.getWidth()), canvasWidth);
						GameUtils.resetText();
						int opCount = 0;

						// If the selected option's top is at or above the header edge, scrollY
						// grows by one font height and another full redraw is requested. This
						// repeats frame by frame until the option is visible; with a limit of 29
						// and a 16 px font, a top at 20 moves to 36.
						if(selectedIndex==1){
							int tempY = optionY+scrollY+GameUtils.lineOffset;

							if(tempY<=canvasHeight/11){
								scrollY += GameUtils.textFont.getHeight();
								opCount = optionY + y2*lines.size();

								redrawPending = true;

							}else
								opCount = optionY + y2*lines.size();

							if((!(replayMode)) && ((opCount+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/14) && (lastY>canvasHeight/11)))
								graphics.drawImage(SplashCanvas.stickImage, margin+2, lastY, Graphics.TOP | Graphics.LEFT);

							optionY = opCount-(y2)*lines.size();

						}
						graphics.setColor(GameUtils.whiteColor);
						graphics.setFont(GameUtils.textFont);
						for(int y = 0; y<lines.size(); y++){
							String lTxt = lines.elementAt(y).toString().trim();
							char[] tTxt;
							if(y == 0)
								tTxt = new char[lTxt.length()-1];
							else
								tTxt = new char[lTxt.length()];
							if((lTxt.charAt(0)=='¶')||
									(lTxt.charAt(0)=='ç')||
									(lTxt.charAt(0)=='Ð')){
								lTxt = lTxt.substring(1);
							}
							lTxt.getChars(0, lTxt.length(), tTxt, 0);
							if((optionY+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/10) && (optionY+scrollY+GameUtils.lineOffset>canvasHeight/11))
								GameUtils.drawMarkedText(graphics, tTxt, GameUtils.textFont, xOpt, optionY+scrollY+GameUtils.lineOffset+GameUtils.wrapSpacing);
							optionY +=y2;
							optionY += GameUtils.lineOffset;
							optionY += GameUtils.wrapSpacing;
							GameUtils.selection = 0;
							GameUtils.lineOffset = 0;
							GameUtils.wrapSpacing = 0;

						}
						// Top and bottom of this option's text in screen coordinates, read by the
						// UP and DOWN key handlers.
						optionOffsets[0] = optionY - (lines.size())*y2+scrollY;
						optionBottoms[0] = optionY+scrollY;
						optionY+=4;
						lines.removeAllElements();

						if(answerValue==2){
							currentIcon =	SplashCanvas.checkedImage;
						}else{
							currentIcon =	SplashCanvas.uncheckedImage;
						}
						drawMarker(g,"2", optionY);

						optionTops[1] = optionY+scrollY+GameUtils.lineOffset;
						lastY = (optionY+scrollY+GameUtils.lineOffset);
						int xOpt2 = margin+4+(currentIcon.getWidth())+2;
						graphics.setFont(GameUtils.textFont);

						GameUtils.text = option2.trim();
						GameUtils.textLength = GameUtils.text.length();
						GameUtils.splitTextIntoLines(lines, GameUtils.textFont,(currentIcon.getWidth()), canvasWidth);
						GameUtils.resetText();

						if(selectedIndex==2){
							int tempY = optionY+scrollY+GameUtils.lineOffset;

							if(tempY<=canvasHeight/11){
								scrollY += GameUtils.textFont.getHeight();
								opCount = optionY + y2*lines.size();

								redrawPending = true;

							}else
								opCount = optionY + y2*lines.size();

							if((!(replayMode)) && ((opCount+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/14) && (lastY>canvasHeight/11)))
								graphics.drawImage(SplashCanvas.stickImage, margin+2, lastY, Graphics.TOP | Graphics.LEFT);

							optionY = opCount-(y2)*lines.size();

						}
						graphics.setColor(GameUtils.whiteColor);
						graphics.setFont(GameUtils.textFont);
						for(int y3 = 0; y3<lines.size(); y3++){
							String lTxt = lines.elementAt(y3).toString().trim();
							char[] tTxt;
							if(y3 == 0)
								tTxt = new char[lTxt.length()-1];
							else
								tTxt = new char[lTxt.length()];
							if((lTxt.charAt(0)=='¶')||
									(lTxt.charAt(0)=='ç')||
									(lTxt.charAt(0)=='Ð')){
								lTxt = lTxt.substring(1);
							}
							lTxt.getChars(0, lTxt.length(), tTxt, 0);
							if((optionY+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/10) && (optionY+scrollY+GameUtils.lineOffset>canvasHeight/11))
								GameUtils.drawMarkedText(graphics, tTxt, GameUtils.textFont, xOpt2, optionY+scrollY+GameUtils.lineOffset+GameUtils.wrapSpacing);
							optionY +=y2;
							optionY += GameUtils.lineOffset;
							optionY += GameUtils.wrapSpacing;
							GameUtils.selection = 0;
							GameUtils.lineOffset = 0;
							GameUtils.wrapSpacing = 0;

						}
						optionOffsets[1] = optionY - (lines.size())*y2+scrollY;
						optionBottoms[1] = optionY+scrollY;
						optionY+=4;
						lines.removeAllElements();

						if(answerValue==3){
							currentIcon =	SplashCanvas.checkedImage;
						}else{
							currentIcon =	SplashCanvas.uncheckedImage;
						}
						drawMarker(g,"3", optionY);

						optionTops[2] = optionY+scrollY+GameUtils.lineOffset;
						lastY = (optionY+scrollY+GameUtils.lineOffset);
						int xOpt3 = margin+4+(currentIcon.getWidth())+2;
						graphics.setFont(GameUtils.textFont);

						GameUtils.text = option3.trim();
						GameUtils.textLength = GameUtils.text.length();
						GameUtils.splitTextIntoLines(lines, GameUtils.textFont,(currentIcon.getWidth()), canvasWidth);
						GameUtils.resetText();

						if(selectedIndex==3){
							int tempY = optionY+scrollY+GameUtils.lineOffset;

							if(tempY<=canvasHeight/11){
								scrollY += GameUtils.textFont.getHeight();
								opCount = optionY + y2*lines.size();

								redrawPending = true;

							}else
								opCount = optionY + y2*lines.size();

							if((!(replayMode)) && ((opCount+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/14) && (lastY>canvasHeight/11)))
								graphics.drawImage(SplashCanvas.stickImage, margin+2, lastY, Graphics.TOP | Graphics.LEFT);

							optionY = opCount-(y2)*lines.size();

						}
						graphics.setColor(GameUtils.whiteColor);
						graphics.setFont(GameUtils.textFont);
						for(int y4 = 0; y4<lines.size(); y4++){
							String lTxt = lines.elementAt(y4).toString().trim();
							char[] tTxt;
							if(y4 == 0)
								tTxt = new char[lTxt.length()-1];
							else
								tTxt = new char[lTxt.length()];
							if((lTxt.charAt(0)=='¶')||
									(lTxt.charAt(0)=='ç')||
									(lTxt.charAt(0)=='Ð')){
								lTxt = lTxt.substring(1);
							}
							lTxt.getChars(0, lTxt.length(), tTxt, 0);
							if((optionY+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/10) && (optionY+scrollY+GameUtils.lineOffset>canvasHeight/11))
								GameUtils.drawMarkedText(graphics, tTxt, GameUtils.textFont, xOpt3, optionY+scrollY+GameUtils.lineOffset+GameUtils.wrapSpacing);
							optionY +=y2;
							optionY += GameUtils.lineOffset;
							optionY += GameUtils.wrapSpacing;
							GameUtils.selection = 0;
							GameUtils.lineOffset = 0;
							GameUtils.wrapSpacing = 0;

						}
						// For option 3 the trailing lineOffset is included in the bottom before
						// the 4 px gap.
						opCount = optionY+GameUtils.lineOffset;
						optionOffsets[2] = opCount - (lines.size())*y2+scrollY;
						optionBottoms[2] = opCount+scrollY;
						opCount += 4;
						optionY=opCount;
						lines.removeAllElements();

						if(answerValue==4){
							currentIcon =	SplashCanvas.checkedImage;
						}else{
							currentIcon =	SplashCanvas.uncheckedImage;
						}
						drawMarker(g,"4", optionY);
						optionTops[3] = optionY+scrollY+GameUtils.lineOffset;
						lastY = (optionY+scrollY+GameUtils.lineOffset);

						int xOpt4 = margin+4+(currentIcon.getWidth())+2;

						graphics.setFont(GameUtils.textFont);
						GameUtils.text = option4.trim();
						GameUtils.textLength = GameUtils.text.length();
						GameUtils.splitTextIntoLines(lines, GameUtils.textFont,(currentIcon.getWidth()), canvasWidth);
						GameUtils.resetText();

						if(selectedIndex==4){
							int Y =optionY+scrollY+GameUtils.lineOffset;

							if(Y<=canvasHeight/11){
								opCount = optionY + y2*lines.size();

								redrawPending = true;

							}else
								opCount = optionY + y2*lines.size();

							if((!(replayMode)) && ((opCount+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/14) && (opCount+scrollY+GameUtils.lineOffset>canvasHeight/11)))
								graphics.drawImage(SplashCanvas.stickImage, (margin+2), lastY, Graphics.TOP | Graphics.LEFT);
							optionY = opCount-(y2)*lines.size();

						}

						graphics.setColor(GameUtils.whiteColor);
						graphics.setFont(GameUtils.textFont);
						for(int y5 = 0; y5<lines.size(); y5++){
							String lTxt = lines.elementAt(y5).toString().trim();
							char[] tTxt;
							if(y5 == 0)
								tTxt = new char[lTxt.length()-1];
							else
								tTxt = new char[lTxt.length()];
							if((lTxt.charAt(0)=='¶')||
									(lTxt.charAt(0)=='ç')||
									(lTxt.charAt(0)=='Ð')){
								lTxt = lTxt.substring(1);
							}
							lTxt.getChars(0, lTxt.length(), tTxt, 0);

							if((optionY+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/10) && (optionY+scrollY+GameUtils.lineOffset>canvasHeight/11))
								GameUtils.drawMarkedText(graphics, tTxt, GameUtils.textFont, xOpt4, optionY+scrollY+GameUtils.lineOffset+GameUtils.wrapSpacing);
							optionY +=y2;
							optionY += GameUtils.lineOffset;
							optionY += GameUtils.wrapSpacing;
							GameUtils.selection = 0;
							GameUtils.lineOffset = 0;
							GameUtils.wrapSpacing = 0;

						}
						optionOffsets[3] = optionY- (lines.size())*y2+scrollY;
						optionBottoms[3] =optionY+scrollY;

						lines.removeAllElements();

						scrolled = false;

						GameUtils.shownQuestion = questionIndex;
						int max = GameUtils.questions.size();

						// If the index ran past the end during this frame, the test stops and the
						// send confirmation shows.
						if(questionIndex>=max ){
							questionIndex = max;
							state = 72;
							scrollY = 0;
							drawY = canvasWidth/2;
							timer.cancel();
							GameUtils.resetText();
							repaint();
						}
						needsRepaint = false;
					}
					graphics.setColor(GameUtils.whiteColor);
					// Arrows are drawn on every frame at the y that scrollLimit is derived from.
					graphics.drawImage(SplashCanvas.arrowsImage, canvasWidth/2, canvasHeight-SplashCanvas.arrowsImage.getHeight()-canvasHeight/100, Graphics.TOP | Graphics.HCENTER);
					GameUtils.lineOffset = 0;
					textMargin=5;
					GameUtils.wrapSpacing = 0;
				}catch(Exception e){

				}

				break;
			}

			// The explanation for questionIndex is wrapped and drawn within the same band as
			// question text, shifted by scrollOffset. On the device name tested here, a
			// Back-labelled command replaces Explanation.
			case 71:
			{
				removeCommand(endTestCommand);
				removeCommand(previousCommand);
				removeCommand(nextCommand);
				removeCommand(explanationCommand);
				if(GameUtils.deviceName.equals("RIM")){
					explanationCommand = new Command("Back",Command.OK, 5);
					addCommand(explanationCommand);
				}

				// Reset each frame, so scrolling depends only on scrollOffset.
				explanationY = canvasHeight/7;
				GameUtils.resetText();
				g.fillRect(0,0, getWidth(), getHeight());
				graphics.setFont(GameUtils.textFont);
				graphics.drawImage(SplashCanvas.backgroundImage, 0,0, Graphics.LEFT | Graphics.TOP);
				if(GameUtils.expLines!=null){
					if(GameUtils.expLines.size() > 0 && GameUtils.expLines.size()>questionIndex){
						GameUtils.text = (String)GameUtils.expLines.elementAt(questionIndex);
					}else{
						GameUtils.text = "Explaination is not available ";
					}
				}else{
					GameUtils.text = "Explaination is not available ";
				}

				GameUtils.textLength = GameUtils.text.length();
				Vector lines1 = new Vector();

				GameUtils.splitTextIntoLines(lines1, GameUtils.textFont, 10, canvasWidth-20);

				g.setColor(GameUtils.whiteColor);
				String tempText;
				char[] temp;

				for(int y = 0 ;y<lines1.size(); y++){
					tempText = lines1.elementAt(y).toString().trim();
					temp = new char[tempText.length()];
					tempText.getChars(0, tempText.length(), temp, 0);
					if((explanationY+scrollOffset+GameUtils.lineOffset<canvasHeight-canvasHeight/10) && (explanationY+scrollOffset+GameUtils.lineOffset>canvasHeight/11))
						GameUtils.drawMarkedText(graphics, temp, GameUtils.textFont,textMargin,explanationY+scrollOffset);
					explanationY+= GameUtils.lineHeight;
					explanationY = explanationY+GameUtils.lineOffset;
					explanationY = explanationY+GameUtils.wrapSpacing;
				}
				g.setFont(GameUtils.boldTitleFont);
				g.drawString("Explaination", canvasWidth/2, 5,Graphics.TOP | Graphics.HCENTER);

				g.drawString("Replay", canvasWidth/2, canvasHeight-canvasHeight/11,Graphics.TOP | Graphics.HCENTER);

				break;
			}
			// Prompt shown by the toggle keys; the raw key codes or the End Test command decide
			// it.
			case 73:
			{
				g.fillRect(0,0, getWidth(), getHeight());
				g.setFont(GameUtils.boldTitleFont);
				graphics.drawImage(SplashCanvas.backgroundImage, 0,0, Graphics.LEFT | Graphics.TOP);
				g.setColor(GameUtils.highlightColor);
				g.drawString("Do you want to End test?", 20, 50, 0);
				g.drawString("YES", getWidth()/2, getHeight()-GameUtils.boldTitleFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
				int noWidth = GameUtils.stringWidth("NO", GameUtils.boldTitleFont);
				g.drawString("NO", getWidth()-noWidth, getHeight()-GameUtils.boldTitleFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
				break;
			}
		}
	}

	/**
	 * Drags count only on the 10 px scroll strip at the right edge. The direction is measured
	 * against the press position, because drags do not update lastPointerY. Moving up raises
	 * scrollY by 2 while it is at most one font height; moving down lowers it by 2 while
	 * lastBottom stays inside the text band.
	 */
	protected final void pointerDragged(int x, int y){

		needsRepaint = true;
		if(lastPointerY>y){
			if(x>canvasWidth-10){//slideUp
				if(scrollY <= GameUtils.textFont.getHeight()){
					scrollY+=2;
				}
			}
		}else
			if(lastPointerY<y){
				if(x>canvasWidth-10){//slideDown
					if((lastBottom+scrollY+GameUtils.lineOffset<canvasHeight-canvasHeight/10) && (lastBottom+scrollY+GameUtils.lineOffset>canvasHeight/11)){
						scrollY-=2;
					}
				}

			}

		if(replayMode)
			repaint();

	}

	/**
	 * On the question screen, a tap inside an option row (from its top to the stick image's
	 * height, left of the 15 px strip) selects it, and a second tap on the same row confirms it
	 * through advance. Taps below scrollLimit go back on the left half or forward on the right
	 * half. On screens 61, 72, 69 and 68, a tap in the bottom band advances.
	 */
	protected final void pointerPressed(int x, int y){
		int yPosn = y;
		lastPointerY = yPosn;
		if(state ==3)
		{
			if(yPosn>=optionTops[0] && yPosn<=optionTops[0]+SplashCanvas.stickImage.getHeight() && x<canvasWidth-15 ){// pointer is inside the option
				// For example, tapping option 2 twice: the first tap sets selectedOption to 2, and
				// the second sees 2, sets selectionChanged and records option 2.
				if(selectedOption==1){//if pointer already inside this option
					selectionChanged = true;
					selectedOption=0;
				}
				selectedIndex = 1;
				selectedOption=1;//pointer inside the option
			}
			else if(yPosn>=optionTops[1] && yPosn<=optionTops[1]+SplashCanvas.stickImage.getHeight() && x<canvasWidth-15 ){
				if(selectedOption==2){//if pointer already inside this option
					selectionChanged = true;
					selectedOption=0;
				}
				selectedIndex = 2;
				selectedOption=2;//pointer inside the option
			}
			else if(yPosn>=optionTops[2] && yPosn<=optionTops[2]+SplashCanvas.stickImage.getHeight() && x<canvasWidth-15 ){
				if(selectedOption==3){//if pointer already inside this option
					selectionChanged = true;
					selectedOption=0;
				}
				selectedIndex = 3;
				selectedOption=3;//pointer inside the option
			}
			else if(yPosn>=optionTops[3] && yPosn<=optionTops[3]+SplashCanvas.stickImage.getHeight() && x<canvasWidth-15 ){
				if(selectedOption==4){//if pointer already inside this option
					selectionChanged = true;
					selectedOption=0;
				}
				selectedIndex = 4;
				selectedOption=4;//pointer inside the option
			}


			if(selectionChanged ){
				// select option
				selectionChanged = false;
				selectedOption=0;
				advance();
				return;
			}
			else{
				// tap on the bottom arrows: left half goes back, right half goes forward
				if(scrollLimit<yPosn &&x<canvasWidth/2){
					selectedOption=0;
					questionIndex--;
					// stays on the first question, as LEFT does, unless isSent lets loadQuestionState leave for the menu
					if(questionIndex<0 && !GameUtils.isSent){
						questionIndex = 0;
					}
					scrollY = GameUtils.textFont.getHeight() ;
					selectedIndex = 1;//-0,1,2,3
					loadQuestionState();
					saveUserProgress();
					needsRepaint = true;
				}
				else if(scrollLimit<yPosn &&x>canvasWidth/2){

					selectedOption=0;
					nextQuestion();
					saveUserProgress();
					needsRepaint = true;
				}
				needsRepaint = true;
			}
			repaint();
			return;

		}
		else 	if((state ==61||state ==72 || state ==69||state ==68) && yPosn > canvasHeight-canvasHeight/11)
		{
			advance();
			return;

		}

	}

	/**
	 * Used by RIGHT, the Next command and the right arrow; the scheduled task or replay path
	 * handles repainting.
	 */
	private void skipForward()
	{
		nextQuestion();
		saveUserProgress();

		needsRepaint = true;
	}

	/**
	 * Opens a ChartCanvas with the given tally, level and level names, plus levelSizes and the
	 * current question count.
	 */
	public final void showSummary(int gameType, int[] tally ,String level,String[] levelNames,int mode){

		display = Display.getDisplay(midlet);
		ChartCanvas mcs = new ChartCanvas(midlet,60,GameUtils.questions.size(),tally,levelSizes,level,levelNames,mode);
		display.setCurrent(mcs);
	}

	/**
	 * Each answers entry is 0 or 1, so the sum is the count of correct answers; for example,
	 * [1,0,1] gives 2. It reads the static array shared by all instances.
	 */
	private static int computeScore()
	{
		score = 0;
		for (int i = 0; i < answers.length; i++)
		{
			score += answers[i];
		}

		return score;
	}

	/**
	 * Writes answerValue as a decimal string at questionIndex, skipped in replay so reviewing
	 * never changes the recorded choices.
	 */
	private void storeAnswer()
	{
		if(!replayMode){
			if(GameUtils.chosenOptions.size() > questionIndex){
				GameUtils.chosenOptions.setElementAt(new StringBuffer().append(answerValue).toString(),questionIndex);
			}else{
				GameUtils.chosenOptions.setElementAt(new StringBuffer().append(answerValue).toString(),questionIndex);
			}
		}
	}

	/**
	 * Outside replay, moves the seconds counted since the last save into totalScore; for example,
	 * 12 pending seconds raise it by 12. For level digits "1" to "5" it also copies score and
	 * elapsedSeconds into GameUtils; any other digit copies nothing.
	 */
	private void saveUserProgress()
	{
		if(!replayMode){
			totalScore += pendingScore;
			pendingScore = 0;
			if(GameUtils.levelDigit.trim().equals("1")){
				GameUtils.score = score;
				GameUtils.elapsedSeconds =elapsedSeconds;
			}
			else if(GameUtils.levelDigit.trim().equals("2")){
				GameUtils.score = score;
				GameUtils.elapsedSeconds =elapsedSeconds;
			}
			else if (GameUtils.levelDigit.trim().equals("3")) {
				GameUtils.score = score;
				GameUtils.elapsedSeconds =elapsedSeconds;
			} else if (GameUtils.levelDigit.trim().equals("4")) {
				GameUtils.score = score;
				GameUtils.elapsedSeconds =elapsedSeconds;
			} else if (GameUtils.levelDigit.trim().equals("5")) {
				GameUtils.score = score;
				GameUtils.elapsedSeconds =elapsedSeconds;
			}
		}
	}

}
