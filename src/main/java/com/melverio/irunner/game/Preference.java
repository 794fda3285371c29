/*
 * Reads and writes the game's settings and progress in one private SharedPreferences file. Each
 * setter commits its single value at once. Missing keys read as 0 for the numbers, false for the
 * button swap and true for the background and sound.
 */
package com.melverio.irunner.game;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored settings and progress. Music and sound effects are one setting.
 */
public class Preference {

    private static final String NAME = "irunner";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stages, missions and process all read 0 until first stored.
     */
    private static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    private static void put(Context context, String key, int value) {
        // commit writes synchronously, and its boolean result is ignored.
        prefs(context).edit().putInt(key, value).commit();
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getQuickplayPro(Context context) {
        return getInt(context, "QuickplayPro");
    }

    public static void setQuickplayPro(Context context, int stage) {
        put(context, "QuickplayPro", stage);
    }

    public static int getMissionPro(Context context) {
        return getInt(context, "MissionPro");
    }

    public static void setMissionPro(Context context, int mission) {
        put(context, "MissionPro", mission);
    }

    public static int getProcess(Context context) {
        return getInt(context, "Process");
    }

    public static void setProcess(Context context, int process) {
        put(context, "Process", process);
    }

    /** true: jump on the right, slide on the left. */
    public static boolean getJSButton(Context context) {
        // The default false keeps jump on the left.
        return prefs(context).getBoolean("JSButton", false);
    }

    public static void setJSButton(Context context, boolean swapped) {
        put(context, "JSButton", swapped);
    }

    public static boolean getBGShow(Context context) {
        return prefs(context).getBoolean("BGShow", true);
    }

    public static void setBGShow(Context context, boolean show) {
        put(context, "BGShow", show);
    }

    public static boolean isSoundEffectEnable(Context context) {
        // Reads the key that setMusic writes.
        return prefs(context).getBoolean("Music", true);
    }

    public static void setMusic(Context context, boolean enable) {
        put(context, "Music", enable);
    }
}
