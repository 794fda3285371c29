/*
 * Plays effects through a SoundPool loaded in the constructor, and music through two looping
 * MediaPlayers created lazily on the first play call for each track. Play methods check isEnabled,
 * while stop and rewind methods do not. The music methods are synchronized; playSoundEffect is
 * not. After release() the players are dropped, the pool is freed and isReleased turns true, so
 * the factory builds a new manager.
 */
package com.melverio.game.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.melverio.api.scoreclient.R;
import com.melverio.irunner.game.Preference;

/**
 * Effects from a SoundPool, title and game music from looping MediaPlayers. Playing checks the
 * sound option each time, so a screen holding an old reference stays silent once sound is off;
 * stopping always works.
 */
class SoundManagerImpl implements SoundManager {

    private static final int MAX_STREAMS = 6;

    private Context _context;

    private SoundPool _pool;

    private MediaPlayer _title;

    private MediaPlayer _game;

    private int _gameResId = R.raw.game_bg;

    private boolean _isReleased = false;

    SoundManagerImpl(Context context) {
        _context = context;
        // API 21 and later build the pool with game-usage audio attributes; older versions use the
        // constructor on the music stream.
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            _pool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS)
                    .setAudioAttributes(attributes).build();
        } else {
            _pool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        }
        // Each Type stores its pool sound id, so the shared enum holds the ids of the most
        // recently built manager.
        for (Type type : Type.values()) {
            type.setSoundId(_pool.load(context, type.getResid(), 1));
        }
    }

    boolean isReleased() {
        return _isReleased;
    }

    private boolean isEnabled() {
        return !_isReleased && Preference.isSoundEffectEnable(_context);
    }

    /** A looping player of the track, or null when it cannot be made. */
    private MediaPlayer create(int resId) {
        // MediaPlayer.create returns null when the track cannot be prepared, which is why every
        // helper below accepts null.
        MediaPlayer player = MediaPlayer.create(_context, resId);
        if (player != null) {
            player.setLooping(true);
        }
        return player;
    }

    private static void start(MediaPlayer player) {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    private static void pause(MediaPlayer player) {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Pausing before seeking to 0 makes the next start play the track from its beginning.
     */
    private static void rewind(MediaPlayer player) {
        if (player != null) {
            pause(player);
            player.seekTo(0);
        }
    }

    private static void release(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    public synchronized void playTitleBG() {
        if (!isEnabled()) {
            return;
        }
        if (_title == null) {
            _title = create(R.raw.title_bg);
        }
        start(_title);
    }

    public synchronized void stopTitleBG() {
        pause(_title);
    }

    public synchronized void resetTitleBG() {
        rewind(_title);
    }

    public synchronized void playBackground() {
        if (!isEnabled()) {
            return;
        }
        if (_game == null) {
            _game = create(_gameResId);
        }
        start(_game);
    }

    public synchronized void stopBackground() {
        pause(_game);
    }

    public synchronized void resetBackground() {
        rewind(_game);
    }

    public void playSoundEffect(Type type) {
        if (!isEnabled()) {
            return;
        }
        // Plays at full left and right volume, priority 1, no repeats and normal rate.
        _pool.play(type.getSoundId(), 1, 1, 1, 0, 1f);
    }

    /**
     * Replaces the game track; playBackground plays the new one.
     */
    public synchronized void changeBackground(int resId) {
        // The id is stored first, so a later lazy create in playBackground uses the new track. The
        // new player only starts when playBackground is called.
        _gameResId = resId;
        release(_game);
        _game = _isReleased ? null : create(resId);
    }

    public synchronized void release() {
        // The flag is set first, so later play calls return early and changeBackground creates no
        // new player.
        _isReleased = true;
        release(_title);
        release(_game);
        _title = null;
        _game = null;
        _pool.release();
    }
}
