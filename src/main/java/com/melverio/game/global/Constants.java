package com.melverio.game.global;

/**
 * State shared between the screens of one app process.
 */
public class Constants {

    /** 1 training, 2 normal (quick play), 3 challenge. */
    public static int GameMode = 1;

    /** true while the quick-play stage chooser is shown. */
    public static boolean IsQuickplaySelect = false;

    public static int QuickplayMisMemo = 0;

    public static boolean IsGameOver = false;

    public static boolean IsShowBackGround = true;

    /** true when the last run ended with its mission complete. */
    public static boolean IsComplete = false;

    /** the score of the last run. */
    public static long Score = 0;
}
