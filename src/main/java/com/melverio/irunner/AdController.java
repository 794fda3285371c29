/*
 * Provides one shared instance, INSTANCE, that acts as the ad hook for both the more-games and
 * score screens by implementing AdInMore and AdInScore, next to ad unit id constants and a keyword
 * set; every method body here is empty, so each call returns with no effect.
 */
package com.melverio.irunner;

import android.app.Activity;
import android.widget.LinearLayout;

import com.melverio.api.promptclient.more.AdInMore;
import com.melverio.api.scoreclient.AdInScore;

import java.util.HashSet;
import java.util.Set;

public class AdController implements
						 AdInMore, AdInScore {

	private static final long serialVersionUID = 1L;

	public static final AdController INSTANCE = new AdController();

	public static final String AD_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID" ;
	
	public static final String AD_INTERSITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

	/**
	 * Static and mutable, it starts empty and is shared by every user of the class.
	 */
	public static final Set<String> KEYWORDS  = new HashSet<String>();

	@Override
	public void showAdInMore(final Activity activity, LinearLayout layout) {
		
	}
	

	@Override
	public void showAdInScore(final Activity activity, LinearLayout layout) {
		
	}


	public void loadInterstitial(Activity activity) {
	}

	/*
	 * Not used.
	 * */
	private void showAdInLayout(final Activity activity, LinearLayout layout) {
	}


	public void showInterstitial(){

	}

	public void stoplInterstitial() {
	}
	public static void loadAd (Activity activity) {
		
	}
}
