import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameUtils {

    static Font mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    static Font textFont;

    static Font boldTextFont;

    static int lineHeight;

    static int screenHeight;
    static int screenWidth;
    static int challenge;

    private static int cursorX;

    static int score;

    static int elapsedSeconds;

    static int selectedIndex;

    static int maxSeconds;

    private static int leftPadding;

    static int lineOffset;

    static int selection;

    static int whiteColor;

    static int offset;

    static int highlightColor;

    private static int lineStart;

    private static int textPos;

    static int textLength;

    private static int startOffset;

    static int activationStatus;

    static int wrapSpacing;

    public static String defaultPin;

    public static String batchName;

    public static String centreName;

    public static String serverCode;

    static String deviceName;

    public static int shownQuestion;

    static boolean isEnabled;

    static boolean isSent;

    static String text;

    static String levelDigit;

    static String setDigit;

    static int openCount;

    private static char lastChar;

    private static char wrapChar;

    private static long randomValue;

    static Vector questions;

    static Vector option1Values;

    static Vector option2Values;

    static Vector option3Values;

    static Vector option4Values;

    static Vector field6Values;

    static Vector field7Values;

    static Vector rightOptions;

    static Vector expLines;

    static Vector linesType1;

    static Vector linesType2;

    public static Vector linesType3;

    static Vector chosenOptions;

    static Font plainFont;

    static Font boldTitleFont;

    private static Font smallSystemFont;

    static {
        lineHeight = (textFont = mediumFont).getHeight() + 1;

        cursorX = 5;

        selectedIndex = 0;

        maxSeconds = 40;

        lineOffset = 0;

        selection = 0;

        whiteColor = 16777215;

        offset = 0;

        highlightColor = 0x33FFFF;

        textPos = 0;

        startOffset = 0;

        activationStatus = 0;

        wrapSpacing = 0;

        defaultPin = "0001";

        serverCode = "0001";

        deviceName = "";

        isEnabled = false;

        isSent = false;

        levelDigit = "";

        setDigit = "";

        lastChar = '¿';

        plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

        boldTitleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

        smallSystemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        boldTextFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    }

    /**
     * Sends the pending SMS payload to the pending recipient on a new thread
     *
     * @param isLearnMode
     *                passed on to the sender as its extra flag
     */
    public static void sendSms(boolean isLearnMode) {
        System.out.println(SmsSender.payload);
        SmsSender sms = null;
        if (isLearnMode) {
            sms = new SmsSender(SmsSender.payload.toString(), "sms://"
                    + SmsSender.recipient.toString(), true);
        } else {
            sms = new SmsSender(SmsSender.payload.toString(), "sms://"
                    + SmsSender.recipient.toString());
        }
        Thread smsThread = new Thread(sms);
        smsThread.start();
    }

    /**
     * Gives a random four digit number
     */
    public static int nextRandom() {
        randomValue = System.currentTimeMillis();

        Random generator = new Random(randomValue);
        randomValue = generator.nextLong();
        randomValue = Math.abs(randomValue % 10000);
        if (randomValue / 1000 < 1)
            randomValue = randomValue + 1000;
        return (int) randomValue;
    }

    /**
     * Gives the spliced lines of the given string
     *
     * @param lines
     * @param font
     * @param startPosition
     *                x-start position of the string to be splitted/drawn
     * @param textWidth
     *                width available for the string to be splitted/drawn
     */
    public static void splitTextIntoLines(Vector lines, Font font,
            int startPosition, int textWidth) {
        leftPadding = 4;
        wrapChar = '\u0001';

        try {
            while (textPos < textLength - 1) {
                String nextLine = nextTextLine(font, startPosition, textWidth)
                        .toString();
                lines.addElement(nextLine);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Splits the text line in such a way it neither disturbs the order of text
     * nor its meaning
     *
     * @param font
     * @param startPosition
     *                x-start position of the string to be splitted/drawn
     * @param textWidth
     *                width available for the string to be splitted/drawn
     */
    private static Object nextTextLine(Font font, int startPosition,
            int textWidth) {
        try {
            Object line = text;
            String text1 = text;
            int newLineStart = lineStart;
            String textLine = null;
            int wordEndInc = -1;
            int textLineEnd;
            for (textLineEnd = textPos; textLineEnd < textLength; textLineEnd++) {
                String subString = text.substring(textPos, textLineEnd);
                int textWidth1 = font.stringWidth(subString);
                if (textWidth1 > textWidth - 2 * leftPadding - 4
                        - startPosition) {
                    break;
                }
                if (text.charAt(textLineEnd) == ' ')
                    wordEndInc = textLineEnd + 1;
                else if (text.charAt(textLineEnd) == '\n' && textLineEnd > textPos) {
                    wordEndInc = textLineEnd;
                    break;
                }
            }

            if (textLineEnd == textLength)
                textPos = textLineEnd;
            else if (wordEndInc < textPos)
                textPos = textLineEnd;
            else {
                wrapChar = text.charAt(wordEndInc);
                textPos = wordEndInc;
            }
            textLine = text1.substring(newLineStart, lineStart = textPos);
            line = textLine;
            return line;
        } catch (IndexOutOfBoundsException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * Draws the characters one by one; a name between '©' and '¥' is drawn as
     * an image, characters after '^' or '®' are drawn with a smaller font and
     * shifted. Returns the extra line offset caused by the last image.
     */
    public static int drawMarkedText(Graphics g, char ch[], Font textFont1,
            int x, int y) {

        Image image = null;
        lineOffset = 0;
        wrapSpacing = 0;
        cursorX = x;
        for (int m = 0; m < ch.length; m++) {
            char c = ch[m];
            int width = textFont1.charWidth(c);
            String sImage = "";
            if (cursorX > screenWidth - 5) {
                cursorX = x;
                y = y + lineOffset + lineHeight;
                wrapSpacing = lineHeight;
            }
            if (c == '©') {
                int k = m;
                while (c != '¥') {
                    c = ch[k + 1];
                    k++;
                    if (c != '¥') {
                        sImage = sImage + c;
                    }
                    // Increment X
                    cursorX = cursorX + 2;
                }
                try {
                    image = SplashCanvas.loadImage("/" + sImage + ".deltecs");

                    if (cursorX + image.getWidth() > screenWidth) {
                        cursorX = 5;
                        y = y + lineOffset + lineHeight;
                    }
                    g.drawImage(image, cursorX, y, Graphics.TOP
                            | Graphics.LEFT);
                    lineOffset = image.getHeight() - (screenHeight / 32);
                    cursorX = cursorX + image.getWidth() - (screenWidth / 40);
                } catch (Exception e) {
                }
                m = k;
            } else {
                if (lastChar == '^' && c != '^') {
                    if (c != '®') {
                        g.setFont(smallSystemFont);
                        if (y < screenHeight - screenHeight / 11) {
                            g.drawChar(c, cursorX, y - 3, Graphics.TOP
                                    | Graphics.LEFT);
                        }
                        cursorX = cursorX + width;
                    }
                } else if (lastChar == '®' && c != '®') {
                    if (c != '^') {
                        g.setFont(smallSystemFont);
                        if (y < screenHeight - screenHeight / 11) {
                            g.drawChar(c, cursorX, y + 5, Graphics.TOP
                                    | Graphics.LEFT);
                        }
                        cursorX = cursorX + width;
                    }
                } else if (c != '^' && c != '®') {
                    g.setFont(textFont);
                    if (y < screenHeight - screenHeight / 11) {
                        if (c == '>') {
                            g.setColor(Constants.menuColor);
                            g.setFont(boldTitleFont);

                        } else {
                            g.setColor(whiteColor);
                            g.setFont(textFont);

                        }
                        g.drawChar(c, cursorX, y, Graphics.TOP
                                | Graphics.LEFT);
                        cursorX = cursorX + width;
                    }
                }
            }
            lastChar = c;
        }
        return lineOffset;
    }

    /**
     * Makes text data blank
     */

    static void resetText() {
        text = null;
        lineStart = 0;
        textPos = 0;
        textLength = 0;
    }

    /**
     * Load QA file
     *
     * @param a_FlNm
     *                file name
     */
    public static String loadQaFile(String a_FlNm) {
        int question = -1;
        String sText = "";
        int question_CA_ctr = 0;
        int question_op1_ctr = 0;
        int question_op2_ctr = 0;
        int question_op3_ctr = 0;
        int ctr = -1;
        InputStream iStrm = (new Object()).getClass().getResourceAsStream(
                "/" + a_FlNm + ".txt");
        int intText = -1;
        try {
            while ((intText = iStrm.read()) != -1) {
                ctr++;
                char ch = (char) intText;
                if (ch == '¶') {
                    if (question != -1) {
                        try {
                            String question_CA = "", question_op1 = "", question_op2 = "", question_op3 = "";

                            String question_text = sText;
                            if (questions == null) {
                                questions = new Vector();
                            }
                            if (option1Values == null) {
                                option1Values = new Vector();
                            }
                            if (option2Values == null) {
                                option2Values = new Vector();
                            }
                            if (option3Values == null) {
                                option3Values = new Vector();
                            }
                            if (option4Values == null) {
                                option4Values = new Vector();
                            }
                            if (rightOptions == null) {
                                rightOptions = new Vector();
                            }
                            questions.addElement(question_text.substring(0,
                                    question_CA_ctr));
                            option1Values
                                    .addElement(question_text.substring(
                                            question_CA_ctr, question_op1_ctr));
                            option2Values
                                    .addElement(question_text.substring(
                                            question_op1_ctr, question_op2_ctr));
                            option3Values
                                    .addElement(question_text.substring(
                                            question_op2_ctr, question_op3_ctr));
                            option4Values.addElement(question_text.substring(
                                    question_op3_ctr, question_text.length()));

                            question_CA = question_text.substring(
                                    question_CA_ctr, question_op1_ctr);
                            question_op1 = question_text.substring(
                                    question_op1_ctr, question_op2_ctr);
                            question_op2 = question_text.substring(
                                    question_op2_ctr, question_op3_ctr);
                            question_op3 = question_text.substring(
                                    question_op3_ctr, question_text.length());
                            int answerType = 0;

                            if (question_CA.charAt(0) == 'Ð') {
                                answerType = 1;
                            } else if (question_op1.charAt(0) == 'Ð') {
                                answerType = 2;
                            } else if (question_op2.charAt(0) == 'Ð') {
                                answerType = 3;
                            } else if (question_op3.charAt(0) == 'Ð') {
                                answerType = 4;
                            }
                            rightOptions.addElement(answerType + "");
                        } catch (Exception e) {
                            System.out.print("Exception in qanda ");
                        }

                        question_op1_ctr = question_op2_ctr = question_op3_ctr = question_CA_ctr = ctr = 0;
                        sText = "";
                    }
                    question = 0;
                }

                if (ch == 'Ð' || ch == 'ç') {
                    if (question_CA_ctr == 0) {
                        question_CA_ctr = ctr;
                    } else if (question_op1_ctr == 0) {
                        question_op1_ctr = ctr;
                    } else if (question_op2_ctr == 0) {
                        question_op2_ctr = ctr;
                    } else if (question_op3_ctr == 0) {
                        question_op3_ctr = ctr;
                    }
                }
                sText += ch;
            }
            iStrm.close();
        } catch (IOException ex) {
            return null;
        }

        return sText;
    }

    public static void loadExpFile(String a_FlNm) {
        try {
            expLines = new Vector();
            InputStream iStrm = (new Object()).getClass().getResourceAsStream(
                    "/" + a_FlNm + ".txt");
            int intText = -1;
            int question = -1;
            String sText = "";

            while ((intText = iStrm.read()) != -1) {
                char ch = (char) intText;
                if (ch == 'Ð') {
                    if (question != -1) {
                        expLines.addElement(sText);
                        sText = "";
                    }
                    question = 0;
                } else {
                    sText += ch;
                }
            }
            iStrm.close();
        } catch (Exception e) {
            System.out.print("Exception in load_Exp_File(String fileNm) ");

        }
    }

    public static int bytesToInt(byte[] bArray, int offset) {
        int num = 0;
        for (int i = 0; i < 4; i++) {
            num += (0x000000FF & bArray[offset + i]) << (8 * (3 - i));
        }
        return num;
    }

    public static byte[] intToBytes(int value) {
        byte[] byteArray = new byte[4];
        for (int i = 0; i < (byteArray.length); i++) {
            int offset = (byteArray.length - 1 - i) * 8;
            byteArray[i] = (byte) ((value >>> offset) & 0xFF);
        }
        return byteArray;
    }

    public static void showScoreCharts(MIDlet midlet, int mode) {
        int scr[] = { GameUtils.score };
        String str = "Score";
        String str1[] = { AppMessages.testTitle };
        try {
            QuizCanvas2 qcm1 = new QuizCanvas2(midlet);
            qcm1.showSummary(60, scr, str, str1, mode);
        } catch (Exception e) {
        }
    }

    /**
     * Load lines file
     *
     * @param a_FlNm
     *                file name
     * @param type
     *                which of the three line lists to fill
     */
    public static void loadLinesFile(String a_FlNm, int type, char splitChar) {
        int question = -1;
        String sText = "";
        InputStream iStrm;
        try {
            if (type == Constants.typeOne) {
                linesType1 = new Vector();
            } else if (type == Constants.typeTwo) {
                linesType2 = new Vector();
            } else if (type == Constants.typeThree) {
                linesType3 = new Vector();
            }
            if (a_FlNm.trim().equals("centre")) {
                iStrm = (new Object()).getClass().getResourceAsStream(
                        "/" + a_FlNm + ".txt");
            }else{
            iStrm = (new Object()).getClass().getResourceAsStream(
                    "/" + a_FlNm + type + ".txt");
            }
            int intText = -1;
            
            while ((intText = iStrm.read()) != -1) {
                char ch = (char) intText;
                if (ch == '©') {
                    if (question != -1) {
                        if (type == Constants.typeOne) {
                            linesType1.addElement(sText);
                        } else if (type == Constants.typeTwo) {
                            linesType2.addElement(sText);
                        } else if (type == Constants.typeThree) {
                            linesType3.addElement(sText);
                        }
                        sText = "";
                    }
                    question = 0;
                } else {
                    sText += ch;
                }
            }
            iStrm.close();

        } catch (Exception e) {

        }
    }

    public static int stringWidth(String str, Font font) {
        int stringWidth = 0;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            int charWidth = font.charWidth(ch);
            stringWidth = stringWidth + charWidth;

        }
        return stringWidth;
    }

    public static String readLine(String a_FlNm, int lineNumber) {
        int temp = 0;
        InputStream iStrm = (new Object()).getClass().getResourceAsStream(
                "/" + a_FlNm + ".txt");
        int intText = -1;
        int question = -1;
        String sText = "";
        try {
            while ((intText = iStrm.read()) != -1) {
                char ch = (char) intText;
                if (ch == '¶') {
                    if (question != -1) {
                        temp++;
                        int num = sText.indexOf('¶');
                        if (num > -1)
                            sText = sText.replace('¶', ' ');
                        if (lineNumber == (temp - 1)) {
                            RegistrationCanvas.streams = splitString(sText, "Ð");
                            iStrm.close();
                            return sText;
                        } else {
                            sText = "";
                        }
                    }

                    question = 0;
                }

                sText += ch;
            }
            iStrm.close();
        } catch (IOException ex) {
            return null;
        }
        return sText;
    }

    private static Vector splitString(String originalText, String delimeter) {
        try {
            StringBuffer sb = new StringBuffer();
            Vector v = new Vector();

            char[] c = originalText.toCharArray();

            for (int i = 1; i < c.length; i++) {
                if (delimeter.indexOf(c[i]) != -1) {
                    if (sb.length() > 0) {
                        v.addElement(sb.toString());
                        sb.setLength(0);
                    }

                } else {
                    sb.append(c[i]);
                }
            }

            if (sb.length() > 0) {
                v.addElement(sb.toString().trim());
            }

            return v;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Formats the time in HH:MM:SS format
     * 
     * @param sec
     * @return string with formatted time
     */
    public static String formatTime(int sec) {
        int H = 0; // Hours
        int M = 0; // Minutes
        int S = 0; // Sec
        String timeStamp = "";

        if (sec < 60) {
            S = sec;
        } else if (sec == 60) {
            M = 1;

        } else if (sec > 60) {
            int minutes = sec / 60;
            int remainingMins = sec % 60;
            if (minutes < 60) {
                S = remainingMins;
                M = minutes;
            } else if (minutes == 60) {
				H = 1;
				S = remainingMins;
				
			}else if (minutes > 60) {
				H = minutes / 60;
				M = minutes % 60;
				S = sec % 60;
			}
        }
        if ((H == 0)) { // If Hours does not occur in timer
            if (S < 10) {

                if (M < 10) {
                    timeStamp = "00:0" + M + ":" + "0" + S;
                } else if ((M >= 10)) {
                    timeStamp = "00:" + M + ":" + "0" + S;
                }
            } else if ((S >= 10)) {

                if (M < 10) {
                    timeStamp = "00:0" + M + ":" + S;
                } else if ((M >= 10)) {
                    timeStamp = "00:" + M + ":" + S;
                }
            }
        }
        if (((H == 0) & (M == 0))) { // If Hrs & Min does not occur in timer
            if (S < 10) {
                timeStamp = "00:00:0" + S;
            } else
                timeStamp = "00:00:" + S;
        }
        if (((H == 0) & (M == 0) & (S == 0))) { // If Hrs, Min and Sec are all
            // zero
            timeStamp = "00:00:00";
        }
        if ((H != 0)) { // If Hours occur in timer
            if (S < 10) {

                if (M < 10) {
                    timeStamp = (H < 10 ? "0" : "") + H + ":0" + M + ":" + "0" + S;
                } else if ((M >= 10)) {
                    timeStamp = (H < 10 ? "0" : "") + H + ":" + M + ":" + "0" + S;
                }
            } else if ((S >= 10)) {

                if (M < 10) {
                    timeStamp = (H < 10 ? "0" : "") + H + ":0" + M + ":" + S;
                } else if ((M >= 10)) {
                    timeStamp = (H < 10 ? "0" : "") + H + ":" + M + ":" + S;
                }
            }
        }
        return timeStamp;
    }
}
