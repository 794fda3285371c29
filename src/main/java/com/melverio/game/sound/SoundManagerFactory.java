/*
 * Hands out sound managers. While sound effects are off in the options, callers get one shared
 * silent manager. Otherwise they get a single SoundManagerImpl built on the application context.
 * The lookup is synchronized, so concurrent callers receive the same instance.
 */
package com.melverio.game.sound;

import android.content.Context;

import com.melverio.irunner.game.Preference;

/**
 * Gives the one real sound manager while sound is on in the options, else a silent one.
 */
public class SoundManagerFactory {

    private static SoundManagerImpl _instance;

    private static final SoundManager SILENT = new SilentSoundManager();

    private SoundManagerFactory() {
    }

    public static synchronized SoundManager getInstance(Context context) {
        if (!Preference.isSoundEffectEnable(context)) {
            return SILENT;
        }
        // A released manager is replaced, so callers after release() get working sound again.
        // Using the application context keeps the manager from holding on to an activity.
        if (_instance == null || _instance.isReleased()) {
            _instance = new SoundManagerImpl(context.getApplicationContext());
        }
        return _instance;
    }

    /** Plays nothing. */
    private static class SilentSoundManager implements SoundManager {
        public void playTitleBG() {
        }

        public void stopTitleBG() {
        }

        public void resetTitleBG() {
        }

        public void playBackground() {
        }

        public void stopBackground() {
        }

        public void resetBackground() {
        }

        public void playSoundEffect(Type type) {
        }

        public void changeBackground(int resId) {
        }

        public void release() {
        }
    }
}
