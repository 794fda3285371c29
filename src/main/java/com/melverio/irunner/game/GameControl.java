package com.melverio.irunner.game;

import android.app.Activity;
import android.view.MotionEvent;

import com.melverio.game.control.AbstractControl;
import com.melverio.game.global.Constants;

/**
 * Touches of a run, on ACTION_DOWN only: the quick-play chooser, resume when paused, start once
 * loaded, then jump on one half of the screen and slide on the other (jump on the left unless
 * the options swapped the sides).
 */
public class GameControl extends AbstractControl {

    private final Game _game;
    private final Activity _activity;
    private final boolean _jumpRight;

    public GameControl(Game game, Activity activity) {
        _game = game;
        _activity = activity;
        _jumpRight = Preference.getJSButton(activity);
    }

    @Override
    public void control(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return;
        }
        float x = event.getX();
        @SuppressWarnings("deprecation")
        int width = _activity.getWindowManager().getDefaultDisplay().getWidth();
        if (Constants.IsQuickplaySelect) {
            QuickPlayChoose.choose(_activity, _game, x, width);
        } else if (_game.isPaused()) {
            _game.resume();
        } else if (_game._isLoading) {
            _game.start();
        } else if (!_game._ended) {
            if ((x >= width / 2f) == _jumpRight) {
                _game._boy.jump();
            } else {
                _game._boy.slide();
            }
        }
    }
}
