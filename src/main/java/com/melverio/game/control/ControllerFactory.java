/*
 * Builds the touch controller for a game, which is always a GameControl bound to the given game
 * and activity.
 */
package com.melverio.game.control;

import android.app.Activity;

import com.melverio.irunner.game.Game;
import com.melverio.irunner.game.GameControl;

public class ControllerFactory {

    /** The touch controller of that game. */
    public static AbstractControl get(Game game, Activity activity) {
        return new GameControl(game, activity);
    }
}
