// Stand-in for the maker's score-client library, which no registry serves: the callback
// that receives the player's name after a score is submitted (null when cancelled).
package com.melverio.api.scoreclient.ui;

public interface OnSubmitListener {

    void OnSubmit(String username);
}
