/*
 * Runs one game screen. onCreate builds the layout, a Game bound to the GL view, a touch
 * controller, and the mission and game-over panels. After that the Game drives the UI by posting
 * numbered messages to _handler for the target table, loading text, quick-play change, mission
 * panel, closing and game over. While Constants.IsGameOver is false, every touch goes to the
 * controller and Back pauses or leaves. After game over, the panel's buttons retry, advance,
 * submit or list scores, share, or open achievements, and retry and next rebuild the Game with the
 * same textures and handler.
 */
package com.melverio.irunner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.api.promptclient.util.ShareFileUtil;
import com.melverio.api.promptclient.util.ShareUtil;
import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.ui.AchievementListActivity;
import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.api.scoreclient.ui.OnSubmitListener;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.control.AbstractControl;
import com.melverio.game.control.ControllerFactory;
import com.melverio.game.global.Constants;
import com.melverio.game.global.GlobalSession;
import com.melverio.game.layout.GameLayout;
import com.melverio.game.opengl.GL2DView;
import com.melverio.game.sound.SoundManager;
import com.melverio.game.sound.SoundManagerFactory;
import com.melverio.irunner.game.GLTextures;
import com.melverio.irunner.game.Game;
import com.melverio.irunner.game.Preference;
import com.melverio.irunner.game.QuickPlayChoose;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GameActivity extends Activity implements OnSubmitListener {

	GL2DView _glView;
	Game _game;
	AbstractControl _control;
	/**
	 * Static, so it outlives this instance; onStart and onPause check it for null because onCreate
	 * returns before assigning it when GlobalSession.init fails.
	 */
	public static SoundManager _soundMng;
	GLTextures _textures;
	/**
	 * Counts calls to displayInterstitial, which uses it to decide whether the interstitial is
	 * shown.
	 */
	public int counter;
	/** valid when game over */
	private View _gameover;
	private View _mission;
	private TextView _loadingBar;
	private TextView _missionTitle;
	private TextView _missionDes;
	private TextView _missionTar1;
	private TextView _missionTar2;
	private TextView _missionTar3;
	private TextView _quickDes;
	private View _tgtTable;
	private TextView[] _tgtTableTar = new TextView[3];
	private ImageView[] _tarFlag = new ImageView[3];
	private ImageView[] _tgtTableFlag = new ImageView[3];
	private UsernameEdit _nameEdit;
	private TextView _scoreText;
	private TextView _nameview;
	private AnimationSet tgtTableShow;
	private AnimationSet tgtTableHide;
	/**
	 * Set when GlobalSession.init fails, so onPause skips the game and sound work for a screen
	 * that was never built.
	 */
	private boolean _isExitForced = false;
	boolean _isShowPromtDlg = false;
	protected AdView adView;
	private InterstitialAd interstitial;

	/**
	 * Also adds the banner, so it must run after setContentView. The fade-in rises to 80% opacity
	 * over 800 ms and stays applied through fill-after; the fade-out drops back over the same
	 * time. Both sets are only stored here.
	 */
	private void animationCreate() {
		AdmobBanner();
		tgtTableShow = new AnimationSet(true);
		AlphaAnimation am = new AlphaAnimation(0, 0.8f);
		am.setDuration(800);
		tgtTableShow.setFillAfter(true);
		tgtTableShow.addAnimation(am);

		tgtTableHide = new AnimationSet(true);
		am = new AlphaAnimation(0.8f, 0);
		am.setDuration(800);
		tgtTableHide.addAnimation(am);
	}

	/** for retry. */
	private void gameReset() {
		// The old controller refers to the old Game, so it is rebuilt too. The new Game shares the
		// loaded textures and this handler, so its messages keep reaching this screen.
		_game = new Game(this, _textures, _handler);
		_glView.reBindGame(_game, _textures);
		_control = ControllerFactory.get(_game, this);
	}

	@SuppressWarnings("deprecation")
	private void gameoverCreate() {
		// Every panel button shares _listener, which switches on the view id.
		_gameover = findViewById(R.id.game_over);
		findViewById(R.id.menu).setOnClickListener(_listener);
		findViewById(R.id.retry).setOnClickListener(_listener);
		findViewById(R.id.submit).setOnClickListener(_listener);
		findViewById(R.id.end_score).setOnClickListener(_listener);
		findViewById(R.id.share).setOnClickListener(_listener);
		findViewById(R.id.achievement).setOnClickListener(_listener);
		findViewById(R.id.end_more).setOnClickListener(_listener);
		findViewById(R.id.next).setOnClickListener(_listener);
		_nameEdit = (UsernameEdit) findViewById(R.id.your_name);
		_scoreText = (TextView) findViewById(R.id.your_score);
		_nameview = (TextView) findViewById(R.id.name_view);
		// IsGameOver is static and onCreate clears it only when restoring saved state, so the
		// panel is set to match whatever value it holds now.
		if (Constants.IsGameOver) {
			showGameOver();
		} else {
			hideGameOver();
		}

	}

	/**
	 * Chooses the end sound and which buttons appear. Next replaces Retry only for a completed
	 * mission in mode 1.
	 */
	private void gameoverInit() {
		if (Constants.IsComplete) {
			_soundMng.playSoundEffect(SoundManager.Type.GameComplete);
		} else {
			_soundMng.playSoundEffect(SoundManager.Type.GameOver);
		}
		if (Constants.IsComplete && Constants.GameMode == 1) {
			this.findViewById(R.id.next).setVisibility(View.VISIBLE);
			this.findViewById(R.id.retry).setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.retry).setVisibility(View.VISIBLE);
			this.findViewById(R.id.next).setVisibility(View.GONE);

		}
		// Mode 3 or an energy-mode mission gets name entry, submit and the score list in place of
		// the menu button. The score is saved under board 1 for energy mode and 0 otherwise, the
		// same indices submit and end_score use.
		if (Constants.GameMode == 3 || _game.getMission().isEnergyMode == true) {
			findViewById(R.id.submit).setVisibility(View.VISIBLE);
			findViewById(R.id.end_score).setVisibility(View.VISIBLE);
			findViewById(R.id.menu).setVisibility(View.GONE);
			_nameEdit.setVisibility(View.VISIBLE);
			_nameview.setVisibility(View.VISIBLE);
			
			if(_game.getMission().isEnergyMode == true){
				_nameEdit.saveScore(Constants.Score, 1);
			}else{
				_nameEdit.saveScore(Constants.Score, 0);
			}

		} else {
			_nameEdit.setVisibility(View.GONE);
			_nameview.setVisibility(View.GONE);
			findViewById(R.id.end_score).setVisibility(View.GONE);
			findViewById(R.id.submit).setVisibility(View.GONE);
			findViewById(R.id.menu).setVisibility(View.VISIBLE);
			
		}
	}

	private void hideGameOver() {
		_gameover.setVisibility(View.GONE);
	}

	/**
	 * While a Game exists and is not over, Back is always consumed. During loading or quick-play
	 * selection it clears the selection flag and finishes; otherwise it pauses the game if it is
	 * not already paused. Search is swallowed. In every other case keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handle system keys
		if (!Constants.IsGameOver && _game != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK ) {
				if (_game._isLoading) {
					Constants.IsQuickplaySelect = false;
					finish();
					return true;
				}
				if (Constants.IsQuickplaySelect) {
					Constants.IsQuickplaySelect = false;
					finish();
					return true;
				}
				
				if (!_game.isPaused())
					_game.pause();
				return true;

			} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Copies the current mission's texts into the mission panel and target table. It also sets the
	 * quick-play description, indexed by the stored preference, and then the three flag icons.
	 */
	private void missionFillup() {
		_missionTitle.setText(_game.getMission().title, null);
		_missionDes.setText(_game.getMission().describer, null);
		_missionTar1.setText(_game.getMission().target1Des, null);
		_missionTar2.setText(_game.getMission().target2Des, null);
		_missionTar3.setText(_game.getMission().target3Des, null);
		_loadingBar.setText("Loading", null);
		_tgtTableTar[0].setText(_game.getMission().target1Des, null);
		_tgtTableTar[1].setText(_game.getMission().target2Des, null);
		_tgtTableTar[2].setText(_game.getMission().target3Des, null);
		_quickDes.setText(QuickPlayChoose.DES[Preference.getQuickplayPro(this)]);
		// Outside mode 2, each of the first targetNum flags shows done or not done and the rest
		// are blanked. For example, targetNum 2 with isTgtFin {true, false} gives yes, no, empty.
		// In mode 2 the flags show copper, silver and gold stars, or nothing in energy mode.
		if (Constants.GameMode != 2) {

			for (int i = 0; i < _game.getMission().targetNum; i++) {
				if (_game.getMission().isTgtFin[i]) {
					_tarFlag[i].setBackgroundResource(R.drawable.target_yes);
				} else {
					_tarFlag[i].setBackgroundResource(R.drawable.target_no);
				}
			}
			for (int i = _game.getMission().targetNum; i < 3; i++) {
				_tarFlag[i].setBackgroundResource(0);
				_tarFlag[i].setImageBitmap(null);
			}
		
		} else {
			if(_game.getMission().isEnergyMode) {
				_tarFlag[0].setImageBitmap(null);
				_tarFlag[0].setBackgroundResource(0);
				_tarFlag[1].setImageBitmap(null);
				_tarFlag[1].setBackgroundResource(0);
				_tarFlag[2].setImageBitmap(null);
				_tarFlag[2].setBackgroundResource(0);
			}else{
				_tarFlag[0].setImageBitmap(null);
				_tarFlag[0].setBackgroundResource(R.drawable.star_copper);
				_tarFlag[1].setImageBitmap(null);
				_tarFlag[1].setBackgroundResource(R.drawable.star_silver);
				_tarFlag[2].setImageBitmap(null);
				_tarFlag[2].setBackgroundResource(R.drawable.star_gold);
			}
			
		}
		// After game over or during quick-play choice, the mission panel gives way to the
		// quick-play description.
		if (Constants.IsGameOver || Constants.IsQuickplaySelect) {
			_mission.setVisibility(View.GONE);
			_quickDes.setVisibility(View.VISIBLE);
		} else {
			_mission.setVisibility(View.VISIBLE);
			_quickDes.setVisibility(View.GONE);
		}

	}

	/**
	 * Created on the thread that builds the activity, so the handler runs on the main thread. That
	 * lets the Game's posted messages touch views safely.
	 */
	private Handler _handler = new Handler() {
		private void showRate() {
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// show the target table
				for (int i = 0; i < _game.getMission().targetNum; i++) {
					_tgtTableTar[i].setText(_game._mission.getShortTargetDes(i), null);
					if (_game.getMission().isTgtFin[i]) {
						_tgtTableFlag[i].setBackgroundResource(R.drawable.target_yes);
					} else {
						_tgtTableFlag[i].setBackgroundResource(R.drawable.target_no);
					}
				}
				// Blanks the flags of unused slots, as missionFillup does.
				for (int i = _game.getMission().targetNum; i < 3; i++) {
					_tgtTableFlag[i].setBackgroundResource(0);
					_tgtTableFlag[i].setImageBitmap(null);
				}
				_tgtTable.setVisibility(View.VISIBLE);
				break;
			case 3:
				// hide the target table
				_tgtTable.setVisibility(View.GONE);
				break;
			case 4:
				// loading progress
				String s = "Loading";
				// arg1 is the number of dots; for example, 3 gives "Loading...". The value -1
				// means loading has finished.
				if (msg.arg1 != -1) {
					for (int i = 0; i < msg.arg1; i++) {
						s += ".";
					}
				} else {
					s = "Touch to start";
				}
				_loadingBar.setText(s, null);
				break;
			// Rebuilds the Game so it picks up the new choice, then refills the panels;
			// quickplayFillup only calls missionFillup.
			case 5:
				// quick play choice changed
				gameReset();
				quickplayFillup(msg.arg1);
				break;
			// Messages 10 and 11 hide and show the mission panel, and 20 closes the screen.
			case 10:
				_mission.setVisibility(View.GONE);
				break;
			case 11:
				_mission.setVisibility(View.VISIBLE);
				break;
			case 20:
				finish();
				break;
			// Achievements are saved and music stopped first. IsGameOver must be true before the
			// panel shows so that touches reach its buttons instead of the controller.
			case R.id.msg_game_over:
				_game._achieve.saveData();
				_soundMng.stopBackground();
				Constants.IsGameOver = true;
				gameoverInit();
				showGameOver();
				showRate();
				break;

			}
		}
	};

	/**
	 * During play, every touch is handed to the controller and consumed, even over other views, so
	 * the panel buttons cannot be clicked. Only after game over do events reach the views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!Constants.IsGameOver) {
			if (_control != null) {
				_control.control(ev);
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Requested before the init check, so the interstitial starts loading even when the screen
		// then exits early.
		AdmobInterstitial();

		// On recreation only the mode comes back, and the game restarts in play rather than on the
		// game-over panel.
		if (savedInstanceState != null) {
			Constants.GameMode = savedInstanceState
					.getInt("mode");

			Constants.IsGameOver = false;
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (!GlobalSession.init(this)) {
			_isExitForced = true;
			return;
		}
		_isExitForced = false;

		// sound init
		_soundMng = SoundManagerFactory.getInstance(this);

		// view init
		GameLayout l = new GameLayout(this);

		// Must precede every findViewById below, and addContentView in AdmobBanner.
		setContentView(l.gen());

		_glView = (GL2DView) findViewById(R.id.game_view);
		_textures = new GLTextures();
		// game init
		_game = new Game(this, _textures, _handler);

		_glView.bindGame(_game, _textures);



		// _game must exist before missionViewCreate, whose missionFillup reads its mission.
		// gameoverCreate must run before any game-over message, because it sets _gameover and
		// _nameEdit.
		_control = ControllerFactory.get(_game, this);
		gameoverCreate();

		missionViewCreate();
		animationCreate();

		// dim the system bars

		if (Build.VERSION.SDK_INT >= 14) {
			// Low-profile mode only exists from API 14, hence the version check.
			_glView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	/**
	 * Fills the view fields and the three-slot arrays that missionFillup and the handler write
	 * into, then fills them once.
	 */
	private void missionViewCreate() {
		_mission = findViewById(R.id.mission);
		_tgtTable = findViewById(R.id.target_table);
		_missionTitle = (TextView) findViewById(R.id.title);
		_missionDes = (TextView) findViewById(R.id.describe);
		_missionTar1 = (TextView) findViewById(R.id.target1);
		_missionTar2 = (TextView) findViewById(R.id.target2);
		_missionTar3 = (TextView) findViewById(R.id.target3);
		_tgtTableTar[0] = (TextView) findViewById(R.id.tabletgt1);
		_tgtTableTar[1] = (TextView) findViewById(R.id.tabletgt2);
		_tgtTableTar[2] = (TextView) findViewById(R.id.tabletgt3);
		_loadingBar = (TextView) findViewById(R.id.loading_bar);
		_tarFlag[0] = (ImageView) findViewById(R.id.tgtflag1);
		_tarFlag[1] = (ImageView) findViewById(R.id.tgtflag2);
		_tarFlag[2] = (ImageView) findViewById(R.id.tgtflag3);
		_tgtTableFlag[0] = (ImageView) findViewById(R.id.tabletgtflag1);
		_tgtTableFlag[1] = (ImageView) findViewById(R.id.tabletgtflag2);
		_tgtTableFlag[2] = (ImageView) findViewById(R.id.tabletgtflag3);
		_quickDes = (TextView) findViewById(R.id.quick_des);
		missionFillup();

	}

	private void showAd(boolean show) {
		findViewById(R.id.ad_area).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private View.OnClickListener _listener = new View.OnClickListener() {

		// Shares the score as text with an image file taken from the app's assets.
		private void shareGame() {
			ShareUtil.share(GameActivity.this,
					Long.toString(Constants.Score),
					ShareFileUtil
							.getShareFileFromAsset(GameActivity.this, "sharePic.jpg"));
		}

		public void onClick(View v) {
			switch (v.getId()) {
			// Clearing the flag first hands touches back to the controller for the new run.
			case R.id.retry:
				Constants.IsGameOver = false;
				_soundMng.playSoundEffect(SoundManager.Type.ClickButton);
				retry();
				hideGameOver();
				break;
			// Same steps as retry, except the target table is left as it is.
			case R.id.next:
				Constants.IsGameOver = false;
				_soundMng.playSoundEffect(SoundManager.Type.ClickButton);
				gameReset();
				missionFillup();
				_mission.setVisibility(View.VISIBLE);
				hideGameOver();
				break;
			case R.id.menu:
				_soundMng.playSoundEffect(SoundManager.Type.ClickButton);
				Intent i = new Intent(GameActivity.this,
						SelectActivity.class);
				GameActivity.this.startActivity(i);
				GameActivity.this.finish();
				break;
			// Energy-mode scores go to board 1 and others to board 0, matching gameoverInit; this
			// activity receives the OnSubmit callback.
			case R.id.submit:
				if(_game.getMission().isEnergyMode == true){
					HighScoresHelper.submitHighScore(GameActivity.this, null, 1, Constants.Score, GameActivity.this);
					break;
				}
				HighScoresHelper.submitHighScore(GameActivity.this, null,
						0, Constants.Score, GameActivity.this);
				break;
				
			case R.id.end_score:
				if(_game.getMission().isEnergyMode == true){
					HighScoresHelper.showHighScores(GameActivity.this, null,1 , true);
					break;
				}
					HighScoresHelper.showHighScores(GameActivity.this, null,
							0, true);
			
				break;
			case R.id.share:
				shareGame();

				break;
			case R.id.achievement:
				Intent intent = new Intent(GameActivity.this,
						AchievementListActivity.class);
				startActivity(intent);
				break;

			}

		}
	};

	/**
	 * Only the game mode is stored, under the key onCreate reads back.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState
				.putInt("mode", Constants.GameMode);

	}

	protected void onDestroy() {
		// The banner exists only when init succeeded.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * pro is not read; the description is refilled from the stored preference inside
	 * missionFillup.
	 */
	public void quickplayFillup(int pro) {
		missionFillup();
	}

	/**
	 * onClick clears IsGameOver before calling this, so the fresh Game starts in play with its
	 * mission panel shown and the target table hidden.
	 */
	public void retry() {
		gameReset();
		_mission.setVisibility(View.VISIBLE);
		missionFillup();
		_tgtTable.setVisibility(View.GONE);
	}

	/**
	 * show game over panel with the final score.
	 */
	private void showGameOver() {
		// Each call counts toward the interstitial in displayInterstitial.
		_scoreText.setText(String.valueOf(Constants.Score), null);
		
		displayInterstitial();
		_gameover.setVisibility(View.VISIBLE);
	}

	public void onStart() {
		super.onStart();
		if (_soundMng != null) {
			_soundMng.resetTitleBG();
		}
	}

	/**
	 * During play, music stops, achievements are saved, and the game is paused unless lives are
	 * below zero or the mission is complete. The GL view is paused whenever it exists, even after
	 * a failed init or game over.
	 */
	protected void onPause() {
		super.onPause();
		if (!_isExitForced) {
			if (!Constants.IsGameOver) {
				if (_soundMng != null) {
					_soundMng.stopBackground();
				}
				if (_game != null) {
					_game._achieve.saveData();
					if (_game._live >= 0 && !Constants.IsComplete) {
						_game.pause();
					}
				}
			}

		}
		if (_glView != null) {
			_glView.onPause();
		}
	}

	protected void onResume() {
		if (_glView != null) {
			_glView.onResume();
		}
		super.onResume();
	}

	/**
	 * Id 1111 builds the name-entry dialog from the score helper; other ids fall back to the
	 * default.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1111:
			return HighScoresHelper.createInputNameDialog(this, null);
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Called back after score submission. A null name, or one that changeUserName accepts, closes
	 * the screen; otherwise it stays open.
	 */
	public void OnSubmit(String username) {
		if (username == null || _nameEdit.changeUserName(username)) {
			finish();
		}

	}

	/**
	 * The width comes from the display, and the height is twice the display height minus 190; for
	 * example, 800 gives 1410. The banner-size ad on a transparent background is added over the
	 * layout with addContentView, which needs setContentView to have run.
	 */
	public void AdmobBanner() {

		int adWidthInPixels = GameActivity.this.getWindowManager()
				.getDefaultDisplay().getWidth();
		int adHeightInPixels = GameActivity.this.getWindowManager()
				.getDefaultDisplay().getHeight() + GameActivity.this
				.getWindowManager().getDefaultDisplay().getHeight()
				- 190;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(adWidthInPixels,
				adHeightInPixels);
		this.adView = new AdView(this);
		this.adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		this.adView.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		this.adView.setAdSize(AdSize.BANNER);
		AdRequest adRequest = new AdRequest.Builder().build();
		this.adView.loadAd(adRequest);

		this.addContentView(this.adView, lp);
	}

	public void AdmobInterstitial() {

		// Create the interstitial.
		this.interstitial = new InterstitialAd(this);
		// Each closed ad asks for the next one.
		this.interstitial.setAdListener(new InterstitialAdListener());
		this.interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}

	// Invoke displayInterstitial() when you are ready to display an
	// interstitial.
	public void displayInterstitial() {
		// Shows on the first three calls, then skips every third. Calls 1 to 3 show. Call 4 raises
		// the counter to 4, which drops to 1 with no ad. Calls 5 and 6 show, and call 7 skips
		// again. A show also happens only if an ad has finished loading.
		this.counter++;
		if (this.counter > 3){
			this.counter -=3;
		} else if (interstitial.isLoaded()) {
			interstitial.show();
		}
		
	}

	/**
	 * Only onAdClosed acts; the other callbacks are empty.
	 */
	private class InterstitialAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
		}

		@Override
		public void onAdOpened() {
		}

		@Override
		public void onAdClosed() {
			// An interstitial can be shown once, so a fresh request replaces it after each close.
			AdRequest adRequest1 = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest1);
		}

		@Override
		public void onAdLeftApplication() {
		}
	}
}
