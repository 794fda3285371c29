// Stand-in for the maker's score-client library, which no registry serves: the name field
// of the game-over panel. The name and the boards are kept on this device (LocalScores).
package com.melverio.api.scoreclient.widget;

import android.content.Context;
import android.widget.EditText;

import com.melverio.api.scoreclient.LocalScores;

public class UsernameEdit extends EditText {

    /** false while the constructor shows the stored name */
    private boolean _shown;

    /** Shows the stored player name, if there is one. */
    public UsernameEdit(Context context) {
        super(context);
        String name = LocalScores.getName(context);
        if (name != null) {
            setText(name);
        }
        _shown = true;
    }

    /** What the player types is the stored name (trimmed); an emptied field leaves none. */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (_shown) {
            LocalScores.setName(getContext(), text.toString());
        }
    }

    /** Keeps the score of the last run for this board. */
    public void saveScore(long score, int board) {
        LocalScores.setLastScore(getContext(), board, score);
    }

    /**
     * Stores and shows the trimmed name, and puts a score waiting for a name on its board.
     * Returns false, changing nothing, for a null or empty name.
     */
    public boolean changeUserName(String name) {
        String clean = LocalScores.clean(name);
        if (clean.isEmpty()) {
            return false;
        }
        LocalScores.setName(getContext(), clean);
        setText(clean);
        LocalScores.flushPending(getContext(), clean);
        return true;
    }
}
