package com.melverio.game.control;

import android.view.MotionEvent;

/**
 * Turns the touches of the game screen into game actions.
 */
public abstract class AbstractControl {

    public abstract void control(MotionEvent event);
}
