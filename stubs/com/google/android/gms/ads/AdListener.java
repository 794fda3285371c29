// Stand-in for the Google Mobile Ads SDK, which no registry serves: the ad listener the
// app extends. No ad ever loads here, so none of these is called by the stand-in.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
