// Stand-in for the maker's score-client library, which no registry serves: the hook that
// lets the app show an ad on the score screen.
package com.melverio.api.scoreclient;

import android.app.Activity;
import android.widget.LinearLayout;

import java.io.Serializable;

public interface AdInScore extends Serializable {

    void showAdInScore(Activity activity, LinearLayout layout);
}
