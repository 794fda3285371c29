// Stand-in for the maker's prompt-client library, which no registry serves: the hook that
// lets the app show an ad on the "more games" screen.
package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.widget.LinearLayout;

import java.io.Serializable;

public interface AdInMore extends Serializable {

    void showAdInMore(Activity activity, LinearLayout layout);
}
