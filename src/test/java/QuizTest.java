/*
 * Plays the timed tests from a main menu marked as activated. The intro leads to the level list
 * and a level's intro to QuizCanvas2, where answers given with DOWN and FIRE update GameUtils'
 * score until the send prompt. The prompt leads to the score SMS and the score screen, whose
 * Replay, Analysis and Back commands are each checked. Level 3's four questions, with right
 * options 2, 1, 3 and 2, give the worked cases, and loadQaFile's split of a file into questions,
 * option lists and right options is checked on its own.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Taking a test. Each test starts in the state a right activation leaves: record 1 of CHAPTERACT
 * holds 1 and the activation status is 1.
 */
public class QuizTest extends MidletHarness {

    @Before
    public void activatedMenu() throws Exception {
        toMainMenu();
        // The record holds intToBytes(1), the four big-endian bytes of 1.
        call("RecordStoreHelper", "appendRecord", "CHAPTERACT", call("GameUtils", "intToBytes", Integer.valueOf(1)),
                Integer.valueOf(0));
        setField("GameUtils", "activationStatus", Integer.valueOf(1));
    }

    private int state() throws Exception {
        // QuizCanvas keeps its state in screenState, and QuizCanvas2 in state.
        return ((Number) field(current(), screenName().equals("QuizCanvas") ? "screenState" : "state")).intValue();
    }

    private int number(String name) throws Exception {
        return ((Number) field(current(), name)).intValue();
    }

    private void down(int rows) throws Exception {
        for (int i = 0; i < rows; i++) {
            key(DOWN);
        }
    }

    /**
     * FIRE on the menu's first row opens the intro at state 44, whose OK leads to the level list
     * at 45.
     */
    private void openLevelList() throws Exception {
        key(FIRE);
        assertEquals(44, state());
        assertShows("Select the level to start the Test");
        command("OK");
        assertEquals(45, state());
    }

    /** Level row 0 to 4 on the level list, its intro, then OK. */
    private void startLevel(int row) throws Exception {
        openLevelList();
        down(row);
        key(FIRE);
        assertEquals(44, state());
        // Level 1's intro reads differently from the others; row 2 shows 'level-3'.
        assertShows(row == 0 ? "This is a timed test" : "This is level-" + (row + 1) + " timed test");
        command("OK");
        assertEquals("QuizCanvas2", screenName());
    }

    /** Chooses an option (1 to 4) of the question shown and answers it with FIRE. */
    private void answer(int option) throws Exception {
        down(option - 1);
        // Each question starts with option 1 selected, so option - 1 DOWN presses reach the option
        // wanted.
        assertEquals(option, number("selectedIndex"));
        key(FIRE);
    }

    private int score() throws Exception {
        return ((Integer) field("QuizCanvas2", "score")).intValue();
    }

    /** Level 3's right options are 2, 1, 3 and 2: this answers three of four right. */
    private void takeLevelThree() throws Exception {
        startLevel(2);
        answer(2);
        answer(1);
        answer(3);
        // The last answer, 1, misses the right option 2, so three of four are right; state 72 is
        // the prompt to send the score.
        answer(1);
        assertEquals(72, state());
    }

    private void sendScore() throws Exception {
        key(FIRE);
        // FIRE at the prompt goes to 69, where a second FIRE sends the score and shows the score
        // screen at 46.
        assertEquals(69, state());
        assertShows("Send");
        key(FIRE);
        assertEquals(46, state());
    }

    @Test
    public void levelListOpensFromTheIntroStartsLevelThreeAndGoesBack() throws Exception {
        openLevelList();
        assertShows("LEVEL-5");
        // Rows 0 to 4 are the levels and row 5 is score analysis, so six DOWN presses reach row 6,
        // which goes back to the menu at state 7.
        down(6);
        key(FIRE);
        assertEquals(7, state());

        startLevel(2);
        Vector questions = (Vector) field("GameUtils", "questions");
        assertEquals(4, questions.size());
        assertEquals("\u00b6Which is the largest desert in India?", questions.elementAt(0));
        assertShows("Which is the largest desert in India?");
    }

    @Test
    public void takingATestMovesThroughTheQuestionsAndEnds() throws Exception {
        startLevel(2);
        assertShows("1/4");
        assertEquals(1, number("selectedIndex"));
        key(DOWN);
        assertEquals(2, number("selectedIndex"));
        // Option 2 is question 1's right answer, so FIRE on it scores 1 and moves on to 2/4.
        key(FIRE);
        assertShows("2/4");
        assertEquals(1, score());
        key(LEFT);
        assertShows("1/4");
        // LEFT goes back a question and RIGHT goes forward, and both keep the answer already
        // given.
        assertEquals("the answer given stays checked", 2, number("answerValue"));
        key(RIGHT);
        assertShows("2/4");

        // The right soft key asks whether to end the test (state 73), and FIRE there jumps to the
        // send prompt at 72.
        key(RIGHT_SOFT);
        assertEquals(73, state());
        assertShows("Do you want to End test?");
        key(FIRE);
        assertEquals(72, state());
        assertShows("Click yes to Send Score to Server");
    }

    @Test
    public void theScoreIsSentAndShown() throws Exception {
        takeLevelThree();
        assertShows("Continue");
        assertFalse(output().contains("TOPCAT SCORE"));
        sendScore();
        // 75 is three right out of four as a percentage: 3 × 100 / 4.
        awaitOutput("SMS to sms://56767: TOPCAT SCORE 0001 0001   75 Mock Test Levels 1 to 5");
        assertShows("Your score of this level is  ' 3 '");
    }

    /**
     * Counts right, checked and unchecked marks in draw order as options 1, 2, 3 and so on.
     * Returns the option drawn with the right mark, or 0 if there is none; two right marks fail
     * the test.
     */
    private int rightMarkAt() throws Exception {
        Image right = (Image) field("SplashCanvas", "rightImage");
        Image checked = (Image) field("SplashCanvas", "checkedImage");
        Image unchecked = (Image) field("SplashCanvas", "uncheckedImage");
        int option = 0;
        int marked = 0;
        for (int i = 0; i < imagesDrawn.size(); i++) {
            Object image = imagesDrawn.elementAt(i);
            if (image == right || image == checked || image == unchecked) {
                option++;
            }
            if (image == right) {
                assertEquals("one right mark", 0, marked);
                marked = option;
            }
        }
        return marked;
    }

    @Test
    public void replayMarksTheRightAnswersAndFireExplains() throws Exception {
        takeLevelThree();
        sendScore();
        command("Replay");
        assertEquals(3, state());
        assertShows("1/4");
        assertShows("REPLAY");
        // Replay marks option 2 on question 1 and option 1 on question 2, the level's right
        // options. FIRE opens the explanation at 71, and FIRE again returns to 3.
        assertEquals(2, rightMarkAt());
        key(FIRE);
        assertEquals(71, state());
        assertShows("The Thar Desert covers");
        key(FIRE);
        assertEquals(3, state());
        key(RIGHT);
        assertShows("2/4");
        assertEquals(1, rightMarkAt());
        key(FIRE);
        assertShows("The first session met");
    }

    @Test
    public void analysisShowsItsHelpAndBothChartsThenTheScore() throws Exception {
        takeLevelThree();
        sendScore();
        command("Analysis");
        assertEquals(61, state());
        key(FIRE);
        assertEquals(68, state());
        assertShows("Ideal score and time");
        key(FIRE);
        assertEquals("ChartCanvas", screenName());
        assertShows("Score analysis");
        // The score chart's first value is this level's score of 3.
        assertEquals(3, ((int[]) field(current(), "data"))[0]);
        key(FIRE);
        assertShows("Time analysis");
        key(FIRE);
        assertEquals("QuizCanvas2", screenName());
        assertEquals(46, state());
    }

    @Test
    public void levelListScoreAnalysisDrawsTheLoadedTestsChartsOnly() throws Exception {
        openLevelList();
        down(5);
        key(FIRE);
        // With no questions loaded, FIRE on row 5 leaves the list as it was.
        assertEquals("nothing loaded: nothing happens", "QuizCanvas", screenName());
        assertEquals(45, state());

        // no path of the program comes back to the level list with a test loaded; launchQuiz's
        // own loader leaves that state
        call("GameUtils", "loadQaFile", "31");
        down(5);
        key(FIRE);
        assertEquals("ChartCanvas", screenName());
        assertShows("Score analysis");
        key(FIRE);
        key(FIRE);
        assertEquals("QuizCanvas", screenName());
        assertEquals(45, state());
    }

    @Test
    public void backOnTheScoreScreenReturnsToTheMenu() throws Exception {
        takeLevelThree();
        sendScore();
        command("Back");
        assertEquals("QuizCanvas", screenName());
        assertEquals(7, state());
        // Back also clears the loaded questions.
        assertNull(field("GameUtils", "questions"));
    }

    @Test
    public void loadQaFileSplitsQuestionOptionsAndRightAnswer() throws Exception {
        call("GameUtils", "loadQaFile", "21");
        assertEquals("\u00b6Which article of the Constitution abolishes untouchability?",
                ((Vector) field("GameUtils", "questions")).elementAt(0));
        assertEquals("\u00e7Article 14", ((Vector) field("GameUtils", "option1Values")).elementAt(0));
        assertEquals("\u00d0Article 17", ((Vector) field("GameUtils", "option2Values")).elementAt(0));
        assertEquals("\u00e7Article 21", ((Vector) field("GameUtils", "option3Values")).elementAt(0));
        assertEquals("\u00e7Article 32", ((Vector) field("GameUtils", "option4Values")).elementAt(0));
        Vector rightAnswers = (Vector) field("GameUtils", "rightOptions");
        // rightOptions holds one option number per question, as a string; this file has three
        // questions.
        assertEquals(3, rightAnswers.size());
        assertEquals("2", rightAnswers.elementAt(0));
        assertEquals("4", rightAnswers.elementAt(1));
        assertEquals("1", rightAnswers.elementAt(2));
        assertEquals("\u00e7Samudragupta", ((Vector) field("GameUtils", "option4Values")).elementAt(2));
    }

    @Test
    public void theScoreCountsTheLastAnswerOfEachQuestionAgainstItsOwnTest() throws Exception {
        startLevel(2);
        answer(2);
        assertEquals(1, score());
        key(LEFT);
        answer(4);
        // The score follows each question's last answer: option 4 is wrong, so the mark earned by
        // option 2 is taken back.
        assertEquals("a new answer replaces the mark", 0, score());

        key(RIGHT_SOFT);
        key(FIRE);
        sendScore();
        command("Back");
        // level 1 differs from level 3 only in its last right answer
        startLevel(0);
        answer(2);
        answer(1);
        answer(3);
        answer(1);
        // Four right answers on level 1 give 4, so nothing of the earlier test's score is carried
        // over.
        assertEquals(4, score());
    }
}
