// Stand-in for the Google Mobile Ads SDK, which no registry serves: the banner size constant.
package com.google.android.gms.ads;

public class AdSize {

    /** The standard banner size. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
