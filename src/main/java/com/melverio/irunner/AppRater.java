/*
 * Counts app launches in the "apprater" preferences and shows a rating dialog once there have been
 * at least 3 launches and 2 days have passed since the first. app_launched commits the count and
 * first-launch time before testing them. Choosing rate or never sets a flag that stops all later
 * counting and prompts. Choosing later leaves the counters as they are, so the dialog appears
 * again on the next launch.
 */
package com.melverio.irunner;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a rating once the app was launched 3 times over at least 2 days. Kept in
 * SharedPreferences "apprater".
 */
public class AppRater {

    private static final int LAUNCHES_UNTIL_PROMPT = 3;
    private static final long DAYS_UNTIL_PROMPT = 2;
    private static final String DONT_SHOW = "dontshowagain";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    /** Counts a launch and shows the dialog when it is due. */
    public static void app_launched(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(DONT_SHOW, false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        long launches = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launches);
        long first = prefs.getLong("date_firstlaunch", 0);
        // A zero timestamp means no first launch was stored yet, so the current time becomes the
        // start of the 2-day wait.
        if (first == 0) {
            first = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", first);
        }
        editor.commit();
        // Example: with the first launch at T, a third launch after T + 172,800,000 ms shows the
        // dialog, while a third launch before that does not. The product is computed in long
        // because DAYS_UNTIL_PROMPT is a long.
        if (launches >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= first + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000) {
            showRateDialog(context, editor);
        }
    }

    /** Rate (opens the market page), later, or never; editor null uses the prefs' own. */
    public static void showRateDialog(final Context context, SharedPreferences.Editor editor) {
        // The caller's editor can be reused because its earlier changes were already committed in
        // app_launched.
        final SharedPreferences.Editor e = editor != null ? editor : prefs(context).edit();
        new AlertDialog.Builder(context)
                .setTitle("Rate this game")
                .setMessage("If you enjoy this game, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        e.putBoolean(DONT_SHOW, true).commit();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException ex) {
                            // no market app on this device
                        }
                    }
                })
                .setNeutralButton("Remind me later", null)
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        e.putBoolean(DONT_SHOW, true).commit();
                    }
                })
                .show();
    }
}
