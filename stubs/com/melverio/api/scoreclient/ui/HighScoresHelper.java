// Stand-in for the maker's score-client library, which no registry serves: submitting and
// showing high scores. The leaderboard server is not rebuilt: the boards live on this
// device (LocalScores). The String board-set id (callers pass null) is unused.
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.melverio.api.scoreclient.LocalScores;

import java.util.List;

public final class HighScoresHelper {

    /** The id the activity's onCreateDialog answers with {@link #createInputNameDialog}. */
    private static final int DIALOG_INPUT_NAME = 1111;

    private HighScoresHelper() {
    }

    /**
     * Puts the score on the board under the stored name and calls the listener with it.
     * Without a stored name the score waits for one, and the name dialog is shown.
     */
    public static void submitHighScore(Activity activity, String x, int board, long score,
            OnSubmitListener listener) {
        String name = LocalScores.getName(activity);
        if (name == null) {
            LocalScores.setPending(activity, board, score);
            activity.showDialog(DIALOG_INPUT_NAME);
            return;
        }
        LocalScores.add(activity, board, name, score);
        if (listener != null) {
            listener.OnSubmit(name);
        }
    }

    /** Asks for the name; OK gives it to the activity's OnSubmit, cancel gives null. */
    public static Dialog createInputNameDialog(final Activity activity, String x) {
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        return new AlertDialog.Builder(activity)
                .setTitle("Your name")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((OnSubmitListener) activity).OnSubmit(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((OnSubmitListener) activity).OnSubmit(null);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ((OnSubmitListener) activity).OnSubmit(null);
                    }
                })
                .create();
    }

    /** Shows the board's best scores, highest first, one "name  score" a line. */
    public static void showHighScores(Activity activity, String x, int board, boolean b) {
        List<String[]> entries = LocalScores.read(activity, board);
        StringBuilder sb = new StringBuilder();
        for (String[] e : entries) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(e[0]).append("  ").append(e[1]);
        }
        new AlertDialog.Builder(activity)
                .setTitle("High scores")
                .setMessage(entries.isEmpty() ? "No scores yet" : sb.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
