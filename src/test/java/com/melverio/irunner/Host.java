package com.melverio.irunner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melverio.game.global.Constants;
import com.melverio.game.opengl.AbstractGame;
import com.melverio.game.opengl.GL2DView;
import com.melverio.game.sound.SoundManagerFactory;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: the stand-in GL10, touches, frames and a fresh app state. */
public class Host {

    /** A GL10 that accepts every call and returns defaults, as no device is here. */
    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                Class<?> r = method.getReturnType();
                return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
            });

    /** Constants and the sound manager outlive a test inside one sandbox: start each test anew. */
    public static void reset() {
        Constants.GameMode = 1;
        Constants.IsGameOver = false;
        Constants.IsQuickplaySelect = false;
        Constants.IsComplete = false;
        Constants.IsShowBackGround = true;
        Constants.Score = 0;
        SoundManagerFactory.getInstance(RuntimeEnvironment.getApplication()).release();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void touch(Activity activity, float x) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 100, 0));
        idle();
    }

    /** The surface comes up on a 480x320 screen, as the GL thread would start it. */
    public static void surface(GL2DView view) {
        view.onSurfaceCreated(GL, null);
        view.onSurfaceChanged(GL, 480, 320);
    }

    /** Moves the game's wall-clock mark back 20 ms: its next frame runs 20 ms of game time. */
    public static void step(AbstractGame game) {
        long mark = ReflectionHelpers.getField(game, "_prevMarkForTotal");
        ReflectionHelpers.setField(AbstractGame.class, game, "_prevMarkForTotal", mark - 20);
    }

    /** n frames 20 ms of game time apart. */
    public static void frames(GL2DView view, int n) {
        for (int i = 0; i < n; i++) {
            AbstractGame game = ReflectionHelpers.getField(view, "_game");
            if (game != null) {
                step(game);
            }
            view.onDrawFrame(GL);
        }
        idle();
    }
}
