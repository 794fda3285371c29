// Stand-in for the Chartboost SDK, which no registry serves: the calls the app makes,
// each doing nothing (no ad is ever shown).
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {

    private static final Chartboost INSTANCE = new Chartboost();

    private Chartboost() {
    }

    public static Chartboost sharedChartboost() {
        return INSTANCE;
    }

    /** The delegate is unused (the app passes null). */
    public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
    }

    public void onStart(Activity activity) {
    }

    public void showInterstitial() {
    }
}
