/*
 * Shared constants and state flags
 */

public final class Constants {
    // Colour of '>' characters in marked text
    static int menuColor = 0x33FFFF;

    static boolean isFirstRun = false;

    static boolean isLoaded = false;

    static boolean isPaused = false;

    static boolean isDemo = false;

    static boolean isHelpShown = false;

    static int currentScreen;

    static int previousScreen;

    static int lastScreen;

    // To know the type of text file

    static int typeOne = 1;

    static int typeTwo = 2;

    static int typeThree = 3;

    static int replayCode;

    static int spareB;

    static int sendScoreCode;

    static int spareD;

    static int automaticSkipTime;

    static int menuColorCode;

    static int defaultBackground = GameUtils.whiteColor;
}
