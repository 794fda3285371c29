/*
 * Keeps a game clock for subclasses that draw frames. updateFrame, called once per frame, starts
 * the clock on its first call and then adds the wall time since the previous call to the total
 * game time, capped at 40 ms per frame; paused frames add nothing. resume moves the reference mark
 * to now so time spent paused is not counted. The pause flag and the clock updates are guarded by
 * the object's lock.
 */
package com.melverio.game.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractGame {

    protected Resources _res;

    protected Handler _handler;

    private long _prevMarkForTotal;

    private long _lastGameTime;

    private long _totalGameTime;

    private boolean _isGameStarted = false;

    private boolean _isGamePaused;

    public AbstractGame(Context context, Handler handler) {
        _res = context.getResources();
        _handler = handler;
    }
    
    public abstract void drawFrame(GL10 gl);
    
    public long getGameTime() {
        // Clamped so callers get 0 rather than a negative time.
        return _totalGameTime >= 0 ? _totalGameTime : 0;
    }
    
    /**
     * Game time added by the most recent unpaused updateFrame.
     */
    public long getLastSpanTime() {
        long span = _totalGameTime - _lastGameTime;
        return span >= 0 ? span : 0;
    }

    public boolean isPaused() {
        synchronized (this) {
            return _isGamePaused;
        }
    }
    
    public void pause() {
        synchronized (this) {
            _isGamePaused = true;
        }
    }

    public void resetGameTime() {
        _totalGameTime = 0;
    }
    
    public void resume() {
        synchronized (this) {
            _isGamePaused = false;
            // Moving the mark to now discards the paused interval; without it the next frame would
            // take the whole gap, up to the 40 ms cap.
            _prevMarkForTotal = System.currentTimeMillis();
        }
    }

    public void updateFrame() {
        /**
         * all games are based on the game time
         */
        synchronized (this) {
            if (!_isGameStarted) {
                _prevMarkForTotal = System.currentTimeMillis();
                _totalGameTime = 0;
                _isGameStarted = true;
            }
    
            if (!_isGamePaused) {
                long now = System.currentTimeMillis();
                _lastGameTime = _totalGameTime;
                long dT = now - _prevMarkForTotal;
                // a single frame advances the game time by at most 40 ms
                long gt = dT < 40L ? dT : 40L;
                _totalGameTime += gt;
                _prevMarkForTotal = now;
            }
        }
    }
    
}
