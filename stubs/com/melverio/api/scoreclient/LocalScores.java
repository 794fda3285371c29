// Stand-in for the maker's score-client library, which no registry serves: the one place
// where the player's name and the score boards are kept. The leaderboard server is not
// rebuilt, so the boards live on this device, in SharedPreferences "scoreclient".
package com.melverio.api.scoreclient;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Board n is the string "board_n": one "name\tscore" line per entry, best first, at most
 * {@link #MAX} entries. A score waiting for a name is "pending_board" / "pending_score".
 */
public final class LocalScores {

    public static final int MAX = 10;

    private static final String PREFS = "scoreclient";
    private static final String KEY_NAME = "user_name";
    private static final String KEY_PENDING_BOARD = "pending_board";
    private static final String KEY_PENDING_SCORE = "pending_score";

    private LocalScores() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The name with tabs and line breaks made spaces, trimmed; "" for null. */
    public static String clean(String name) {
        return name == null ? "" : name.replaceAll("[\\t\\r\\n]", " ").trim();
    }

    /** The stored player name, or null when there is none. */
    public static String getName(Context context) {
        String name = clean(prefs(context).getString(KEY_NAME, null));
        return name.isEmpty() ? null : name;
    }

    public static void setName(Context context, String name) {
        prefs(context).edit().putString(KEY_NAME, clean(name)).apply();
    }

    /** Keeps the score of the last run on this board. */
    public static void setLastScore(Context context, int board, long score) {
        prefs(context).edit().putLong("last_" + board, score).apply();
    }

    /** Remembers a score that waits for the player's name. */
    public static void setPending(Context context, int board, long score) {
        prefs(context).edit().putInt(KEY_PENDING_BOARD, board)
                .putLong(KEY_PENDING_SCORE, score).apply();
    }

    /** Puts the score waiting for a name, if any, on its board under this name. */
    public static void flushPending(Context context, String name) {
        SharedPreferences p = prefs(context);
        if (!p.contains(KEY_PENDING_BOARD)) {
            return;
        }
        int board = p.getInt(KEY_PENDING_BOARD, 0);
        long score = p.getLong(KEY_PENDING_SCORE, 0);
        p.edit().remove(KEY_PENDING_BOARD).remove(KEY_PENDING_SCORE).apply();
        add(context, board, name, score);
    }

    /** Puts (name, score) on the board, keeping the best {@link #MAX}. */
    public static void add(Context context, int board, String name, long score) {
        List<String[]> entries = read(context, board);
        entries.add(new String[] { clean(name), Long.toString(score) });
        Collections.sort(entries, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                // Stable sort: among equal scores the older entry stays first.
                return Long.compare(Long.parseLong(b[1]), Long.parseLong(a[1]));
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < entries.size() && i < MAX; i++) {
            sb.append(entries.get(i)[0]).append('\t').append(entries.get(i)[1]).append('\n');
        }
        prefs(context).edit().putString("board_" + board, sb.toString()).apply();
    }

    /** The board's entries, best first, each {name, score}. */
    public static List<String[]> read(Context context, int board) {
        List<String[]> entries = new ArrayList<String[]>();
        String data = prefs(context).getString("board_" + board, "");
        for (String line : data.split("\n")) {
            String[] parts = line.split("\t");
            if (parts.length != 2) {
                continue;
            }
            try {
                Long.parseLong(parts[1]);
                entries.add(parts);
            } catch (NumberFormatException e) {
                // A damaged line is skipped.
            }
        }
        return entries;
    }
}
