/*
 * Shows the options screen. Music, swapped jump/slide buttons and background display each toggle
 * on click, update their icon, and are written to Preference. The background choice is also held
 * in Constants.IsShowBackGround for the game to read. onCreate sets the icons from stored values,
 * and title music plays while the screen is resumed and stops on pause.
 */
package com.melverio.irunner;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melverio.api.scoreclient.R;
import com.melverio.game.global.Constants;
import com.melverio.game.global.GlobalSession;
import com.melverio.game.layout.OptionLayout;
import com.melverio.game.sound.SoundManager;
import com.melverio.game.sound.SoundManagerFactory;
import com.melverio.irunner.game.Preference;

public class OptionActivity extends Activity {

	private boolean _isMusicEnabled;
	private boolean _isBtnSwaped;
	private ImageView _left;
	private ImageView _right;
	/**
	 * Static and possibly null after a failed init, which is why playSound, onPause and onResume
	 * check it.
	 */
	private static SoundManager _soundMng;

	private View.OnClickListener _listener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.music_toggle:
				// The preference is written before the manager is fetched again. When enabling, it
				// then plays a confirmation effect and the title music; when disabling, the title
				// music is stopped before the fetch.
				_isMusicEnabled = _isMusicEnabled ? false : true;
				setMusic(_isMusicEnabled);
				Preference.setMusic(OptionActivity.this, _isMusicEnabled);
				if(_isMusicEnabled){
					_soundMng = SoundManagerFactory.getInstance(OptionActivity.this);
					_soundMng.playSoundEffect(SoundManager.Type.SoundOF);
					_soundMng.playTitleBG();
				}else {
					_soundMng.stopTitleBG();
					_soundMng = SoundManagerFactory.getInstance(OptionActivity.this);
				}
				break;
			case R.id.swap_btn:
				// Swapped puts jump on the right and slide on the left; unswapped is the reverse.
				_isBtnSwaped = _isBtnSwaped ? false : true;
				setJSBtn(_isBtnSwaped);
				playSound(SoundManager.Type.ClickButton);
				Preference.setJSButton(OptionActivity.this, _isBtnSwaped);
				break;
			case R.id.bg_btn:
				Constants.IsShowBackGround = Constants.IsShowBackGround ? false : true;
				setBGShow(Constants.IsShowBackGround);
				Preference.setBGShow(OptionActivity.this, Constants.IsShowBackGround);
				break;
			}
		}

	};
	
	private void setBGShow(boolean show) {
		ImageView img = (ImageView) (findViewById(R.id.bg_btn));
		img.setImageResource(show ? R.drawable.bg_on
				: R.drawable.bg_off);
	}

	private void setJSBtn(boolean isSwaped) {
		if (isSwaped) {
			_right.setImageResource(R.drawable.jump);
			_left.setImageResource(R.drawable.slide);
		} else {
			_left.setImageResource(R.drawable.jump);
			_right.setImageResource(R.drawable.slide);
		}
	}

	private void setMusic(boolean isEnable) {
		ImageView music = (ImageView) (findViewById(R.id.music_toggle));
		music.setImageResource(isEnable ? R.drawable.sound_on : R.drawable.sound_off);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Returns before any view or listener is set up when the session cannot start.
		if (!GlobalSession.init(this)) {
			return;
		}

		setContentView(new OptionLayout(this).gen());

		_soundMng = SoundManagerFactory.getInstance(this);

		findViewById(R.id.music_toggle).setOnClickListener(_listener);
		findViewById(R.id.swap_btn).setOnClickListener(_listener);
		findViewById(R.id.bg_btn).setOnClickListener(_listener);
		_left = (ImageView) findViewById(R.id.left_btn);
		_right = (ImageView) findViewById(R.id.right_btn);

		// Icons start from the stored preferences, so the screen reflects earlier choices.
		_isMusicEnabled = Preference.isSoundEffectEnable(this);
		setMusic(_isMusicEnabled);
		
		Constants.IsShowBackGround = Preference.getBGShow(this);
		setBGShow(Constants.IsShowBackGround);

		_isBtnSwaped = Preference.getJSButton(this);

		setJSBtn(_isBtnSwaped);
	}

	private static void playSound(SoundManager.Type type) {
		if (_soundMng != null) {
			_soundMng.playSoundEffect(type);
		}
	}

	/**
	 * Stops the title music before the screen leaves, and onResume restarts it, so the music plays
	 * only while the screen is visible.
	 */
	public void onPause() {
		if (_soundMng != null) {
			_soundMng.stopTitleBG();
		}
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		if (_soundMng != null) {
			_soundMng.playTitleBG();
		}
	}
}
