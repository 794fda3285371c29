/*
 * Runs the title screen: once the global session initializes, it shows the cover layout, prompts
 * for ratings, loads an AdMob interstitial, picks between a Chartboost or AdMob ad, and routes
 * every button through one click listener. Title music follows the lifecycle, starting in onResume
 * and stopping in onPause through a sound manager kept in a static field. The AdMob interstitial
 * is reloaded after each close, so later displayInterstitial calls from the more-games button can
 * find an ad ready. Pressing back shows that ad if loaded, then asks before finishing.
 */
package com.melverio.irunner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;

import com.chartboost.sdk.Chartboost;
import com.melverio.api.promptclient.util.ShareFileUtil;
import com.melverio.api.promptclient.util.ShareUtil;
import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.game.global.GlobalSession;
import com.melverio.game.layout.CoverLayout;
import com.melverio.game.sound.SoundManager;
import com.melverio.game.sound.SoundManagerFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tapjoy.TapjoyConnect;

public class CoverActivity extends Activity {
    /**
     * Set in onCreate and used as the name of the SharedPreferences file that holds the "firstrun"
     * flag.
     */
    public static String PACKAGE_NAME;
	private static final String TAG = "MyActivity";
    private Chartboost cb;
    private static boolean RUN_ONCE = true;
    private InterstitialAd interstitial;
    View moreNew;
    /**
     * Counts displayInterstitial calls on this instance only; it restarts at 0 whenever the
     * activity is recreated.
     */
    public int counter = 0;
    SharedPreferences prefs = null;
    /**
     * Static, so it outlives one activity instance; it stays null unless onCreate reached the
     * successful init path, which is why every use checks for null.
     */
    private static SoundManager _soundMng;
    private static void playSound(SoundManager.Type type){
        if(_soundMng != null){
            _soundMng.playSoundEffect(type);
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Volume keys control the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// When init returns false nothing below runs: no content view, no listeners, and
		// interstitial and prefs stay null.
		if(GlobalSession.init(this)){

			CoverLayout coverLayout = new CoverLayout(this);
            View coverView = coverLayout.gen();
            setContentView(coverView);
            AppRater.app_launched(this);

            PACKAGE_NAME = getApplicationContext().getPackageName();
            // Must be set before ChartboostA, which reads the "firstrun" flag from it.
            prefs = getSharedPreferences(PACKAGE_NAME, MODE_PRIVATE);

            // Must run before ChartboostA, whose fallback path calls displayInterstitial and
            // dereferences interstitial.
            AdmobInterstitial();
            ChartboostA();
			// The low-profile flag dims the system bars and only exists from API level 14, hence
			// the guard.
			if(Build.VERSION.SDK_INT >= 14){
				coverView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}

			_soundMng = SoundManagerFactory.getInstance(this);
			findViewById(R.id.play_game).setOnClickListener(_listener);
            findViewById(R.id.more_games).setOnClickListener(_listener);
			findViewById(R.id.score).setOnClickListener(_listener);
			findViewById(R.id.option_btn).setOnClickListener(_listener);
			findViewById(R.id.share).setOnClickListener(_listener);
			findViewById(R.id.achievement).setOnClickListener(_listener);
            moreNew = findViewById(R.id.more_new);



		}
	}


    private void tapjoy(){
        if(Build.VERSION.SDK_INT > 15) {

            TapjoyConnect.requestTapjoyConnect(this, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");

        }
    }
    private void Chartboostest(){
        // Configure Chartboost

        cb = Chartboost.sharedChartboost();
        String appId = "YOUR_CHARTBOOST_APP_ID";
        String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
        cb.onCreate(this, appId, appSignature, null);

        // Notify the beginning of the user session
        cb.onStart(this);



        cb.showInterstitial();
    }
    /**
     * On API above 18, about one launch in ten takes the Chartboost branch and shows its
     * interstitial only while "firstrun" is still true (the default when unset); every other
     * launch, and every launch on older devices, goes to displayInterstitial, which at this point
     * moves counter from 0 to 1 and so tries the AdMob ad rather than the rate dialog.
     */
    private void ChartboostA(){
        if(Build.VERSION.SDK_INT > 18) {

                if (Math.random() < 0.1) {
                        if (prefs.getBoolean("firstrun", true)){
                            cb = Chartboost.sharedChartboost();
                            String appId = "YOUR_CHARTBOOST_APP_ID";
                            String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
                            cb.onCreate(this, appId, appSignature, null);

                            // Notify the beginning of the user session
                            cb.onStart(this);

                            cb.showInterstitial();
                        }
                    // Runs on every pass through the Chartboost branch, so after the first one the
                    // Chartboost ad is not shown again for this install's preferences.
                    prefs.edit().putBoolean("firstrun", false).commit();
                }else{
                    displayInterstitial();
                }
        }else {
            displayInterstitial();
        }
    }
    private class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLeftApplication() {
            // Called when an ad leaves the application (e.g., to go to the browser).
        }

        /**
         * Requests a fresh ad as soon as one is dismissed, keeping one ready for the next display.
         */
        @Override
        public void onAdClosed() {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdOpened() {
            // Called when the ad is displayed.
        }

    }
    /**
     * Attaches the listener before loadAd so the reload-on-close callback is in place; loading is
     * asynchronous, so isLoaded stays false until it finishes.
     */
    public void AdmobInterstitial(){
        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdListener(new InterstitialAdListener());

        // Set the ad unit ID
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

        // Create ad request
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial
        interstitial.loadAd(adRequest);
    }
    /**
     * Trace of counter: calls 1 and 2 try the ad, call 3 shows the rate dialog instead, calls 4 to
     * 8 try the ad, call 9 shows the dialog, and every later call tries the ad.
     */
    public void displayInterstitial() {
        counter++;
        if (counter == 3 || counter == 9 ) {
            AppRater.showRateDialog(this, null);
        }else {

        // If the ad has not finished loading, nothing is shown for this call.
        if (interstitial.isLoaded()){
            interstitial.show();
        }}
    }

    private View.OnClickListener _listener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.play_game:
                playSound(SoundManager.Type.ClickButton);
				Intent selectIntent = new Intent(CoverActivity.this, SelectActivity.class);
				startActivity(selectIntent);
				break;
            case R.id.more_games:
                playSound(SoundManager.Type.ClickButton);
				// Stops the badge animation before hiding it, then the click counts as one
				// displayInterstitial call.
				moreNew.clearAnimation();
                moreNew.setVisibility(View.GONE);
                displayInterstitial();
                break;
            case R.id.score:
                playSound(SoundManager.Type.ClickButton);
				Intent intent = new Intent(Intent.ACTION_VIEW);
			    // Opens this app's own store listing through the market URI scheme.
			    intent.setData(Uri.parse("market://details?id="+getPackageName()));
			    startActivity(intent);
			    break;
			case R.id.option_btn:
				Intent optionIntent = new Intent(CoverActivity.this, OptionActivity.class);
				startActivity(optionIntent);
				break;
				
			case R.id.share:
				ShareUtil.share(CoverActivity.this, ShareFileUtil.getShareFileFromAsset(CoverActivity.this, "sharePic.jpg"));
				break;
			case R.id.achievement:
				Intent achievementIntent = new Intent(CoverActivity.this, AchievementListActivity.class);
				startActivity(achievementIntent);
			default:
				break;
			}
		}
	};
    AnimationSet moveDown = new AnimationSet(true);
    AnimationSet moveUp = new AnimationSet(true);

	@Override
	public void onPause() {
        if(_soundMng != null){
            _soundMng.stopTitleBG();
        }
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
        if(_soundMng != null){
            _soundMng.playTitleBG();
        }
	}

	
	  @Override
	  public void onBackPressed() {
        // The ad, if created and loaded, is shown first, then the exit dialog is built.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so only the two buttons close the dialog; "No" has no listener and just
        // dismisses it.
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Finishes only this activity, returning to whatever was below it in the
                        // task.
                        CoverActivity.this.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
	  }


    }
