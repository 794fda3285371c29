// Stand-in for the Google Mobile Ads SDK, which no registry serves: a banner view that
// stays an empty plain View, because no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** Nothing loads: the view stays empty. */
    public void loadAd(AdRequest request) {
    }

    /** Nothing to release: no ad ever loaded. */
    public void destroy() {
    }
}
