/*
 * Runs one game. updateFrame first posts loading dots until the textures are in; after start, it
 * advances the run on each unpaused frame, and drawFrame paints the result. run moves the world by
 * _gamepoint, updates the boy, spawns and updates food, drains energy, raises the speed, times the
 * super-boy state and feeds the score to the mission. It ends the run on a completed training
 * mission or on empty energy. Boy, Food and the touch control read and write its public fields,
 * and the UI learns of changes only through Handler messages posted by send.
 */
package com.melverio.irunner.game;

import android.content.Context;
import android.os.Handler;

import com.melverio.api.scoreclient.R;
import com.melverio.game.global.Constants;
import com.melverio.game.layout.Screen;
import com.melverio.game.opengl.AbstractGame;
import com.melverio.game.opengl.Bitmap;
import com.melverio.game.opengl.BitmapTiles;
import com.melverio.game.opengl.scale.BmpScaler;
import com.melverio.game.opengl.scale.CoordinateMapper;
import com.melverio.game.opengl.scale.ScaleType;
import com.melverio.game.sound.SoundManager;
import com.melverio.irunner.GameActivity;

import java.util.Arrays;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * One run. Handler messages: 2/3 show/hide the target table, 4 loading dots (-1: "Touch to
 * start"), 5 quick-play stage, 10 hide the mission panel, R.id.msg_game_over the end.
 */
public class Game extends AbstractGame {

    private static final float MAX_SPEED_SCALE = 2f;
    private static final long SUPER_TIME = 10000;
    private static final long TABLE_TIME = 1500;
    private static final long EFFECT_TIME = 500;

    public Mission _mission;
    public Achievement _achieve;
    /** true until a touch starts the run */
    public boolean _isLoading = true;
    /** below zero once the run is lost */
    public int _live = 0;
    /** distance run, world units */
    public float _gamepoint = 0;
    /** 0 while the boy can collect */
    public int _boystatus = 0;
    public boolean _issuperboy;
    public long _gamescore;
    /** hat, cloth, glove, shoe */
    public boolean[] _clothStatus = new boolean[4];
    public float _speedScale = 1;

    float _energy = 100;
    boolean _ended;
    final Boy _boy;
    final Food _food;

    private final GLTextures _textures;
    private final Random _random = new Random();
    private final Bitmap _bg;
    private final Bitmap _step;
    private final Bitmap _barFrame;
    private final Bitmap _barFill;
    private final Bitmap _effect;
    /** suit items by speAdd type - 1: cloth, glove, hat, shoe */
    private final Bitmap[] _items;
    private final BitmapTiles _score;
    private final int[] _digits = new int[12];
    private final float _digitH;
    private final float _speed;
    private final float _screenLength;
    private float _nextFoodX;
    /** game time of the run, ms */
    private long _runTime;
    private long _superEnd;
    private long _tableHide = -1;
    private int _dots = -2;
    private long _shownScore = -1;
    private float _speX;
    private float _speY;
    private int _speType;
    private long _speLeft;

    public Game(Context context, GLTextures textures, Handler handler) {
        super(context, handler);
        // Cleared for each run so that end can set it from this run's mission.
        Constants.IsComplete = false;
        _textures = textures;
        _mission = new Mission(context);
        _achieve = new Achievement(context);
        _boy = new Boy(this, textures);
        // Food takes the boy, so the boy must exist first.
        _food = new Food(this, textures, _boy);
        _bg = bitmap(GLTextures.BG);
        _step = bitmap(GLTextures.STEP);
        _barFrame = bitmap(GLTextures.BAR_FRAME);
        _barFill = bitmap(GLTextures.BAR_FILL);
        _effect = bitmap(GLTextures.EFFECT);
        _items = new Bitmap[] {bitmap(GLTextures.CLOTH), bitmap(GLTextures.GLOVE),
            bitmap(GLTextures.HAT), bitmap(GLTextures.SHOE)};
        _score = new BitmapTiles(textures, GLTextures.DIGITS, _digits.length);
        _digitH = BmpScaler.INSTANCE.scaleY(textures.getGLTexture(GLTextures.DIGITS).height(),
                ScaleType.KeepRatio);
        // 200 design pixels a second at speed scale 1; _screenLength is the 480-pixel design width
        // in the same units.
        _speed = CoordinateMapper.INSTANCE.genGameLengthX(200);
        _screenLength = CoordinateMapper.INSTANCE.genGameLengthX(480);
        // The first food lies one step beyond the right edge, so it is off screen at the start.
        _nextFoodX = _screenLength + _step.getWidth();
    }

    private Bitmap bitmap(int id) {
        return new Bitmap(_textures, id, ScaleType.KeepRatio);
    }

    /**
     * Does nothing when the activity has no sound manager.
     */
    static void play(SoundManager.Type type) {
        if (GameActivity._soundMng != null) {
            GameActivity._soundMng.playSoundEffect(type);
        }
    }

    void send(int what, int arg1) {
        if (_handler != null) {
            _handler.obtainMessage(what, arg1, 0).sendToTarget();
        }
    }

    public Mission getMission() {
        return _mission;
    }

    public Random getRandom() {
        return _random;
    }

    public void energyUp(int value) {
        // Clamped to 0..100: at 95, +20 gives 100 and -120 gives 0.
        _energy = Math.max(0, Math.min(100, _energy + value));
    }

    /** A short effect of a collected suit item: type 1 cloth, 2 glove, 3 hat, 4 shoe. */
    public void speAdd(float x, float y, int type) {
        _speX = x;
        _speY = y;
        _speType = type;
        _speLeft = EFFECT_TIME;
    }

    /** The touch that starts the run, once the textures are loaded. */
    public void start() {
        // _dots is -1 only after updateFrame saw every texture loaded, so an earlier touch does
        // nothing.
        if (_isLoading && _dots == -1) {
            _isLoading = false;
            send(10, 0);
            playMusic();
        }
    }

    private void playMusic() {
        if (GameActivity._soundMng != null) {
            GameActivity._soundMng.playBackground();
        }
    }

    @Override
    public void pause() {
        // Read before super.pause changes isPaused; the table message goes out only when a live
        // run is interrupted.
        boolean running = !isPaused() && !_isLoading && !_ended;
        super.pause();
        if (running) {
            send(2, 0);
        }
    }

    /** Also brings back the game music, which leaving the screen stopped. */
    @Override
    public void resume() {
        super.resume();
        // Sent even when the table was not shown.
        send(3, 0);
        if (!_isLoading && !_ended) {
            playMusic();
        }
    }

    @Override
    public void updateFrame() {
        super.updateFrame();
        if (_isLoading) {
            // Cycles 0..3 every 300 ms of game time (1000 ms gives 3); the message goes out only
            // when the value changes.
            int dots = _textures.isLoadedEverything() ? -1 : (int) (getGameTime() / 300 % 4);
            if (dots != _dots) {
                _dots = dots;
                send(4, dots);
            }
        } else if (!isPaused() && !_ended && !Constants.IsQuickplaySelect) {
            run(getLastSpanTime());
        }
    }

    private void run(long span) {
        _runTime += span;
        float sec = span / 1000f;
        _gamepoint += _speed * _speedScale * sec;
        _boy.update(span);
        // Spawns every two step widths until spawning is one screen plus a step ahead, so a long
        // span can add several food calls at once.
        while (_nextFoodX < _gamepoint + _screenLength + _step.getWidth()) {
            // The second argument is 30..39 in energy mode and 10..17 otherwise.
            _food.add(_nextFoodX, _mission.isEnergyMode ? 30 + _random.nextInt(10) : 10 + _random.nextInt(8));
            _nextFoodX += 2 * _step.getWidth();
        }
        _food.update();
        _speLeft -= span;
        // The drain grows with the speed, as the food passed a second does (about 4 a second at
        // speed 1, each giving 1). Outside training it outpaces that food, so a run ends by energy
        // out unless potions refill it; training keeps the food's pace, so missions can be done.
        _energy -= (_mission.isEnergyMode ? 20 : Constants.GameMode == 1 ? 4 : 10) * _speedScale * sec;

        // One tenth faster per ten screens run, capped at 2: after 25 screens the floor of 2.5
        // gives 1.2, and the cap is reached at 100 screens.
        float scale = Math.min(MAX_SPEED_SCALE, 1 + 0.1f * (int) (_gamepoint / (10 * _screenLength)));
        // The scale only rises, so the sound plays once per step up.
        if (scale > _speedScale) {
            _speedScale = scale;
            play(SoundManager.Type.Speedup);
        }
        // All four suit items together start 10 s of super boy, timed in run time so pauses do not
        // count; when it ends, the items are cleared and must be collected again.
        if (!_issuperboy && _clothStatus[0] && _clothStatus[1] && _clothStatus[2] && _clothStatus[3]) {
            _issuperboy = true;
            _superEnd = _runTime + SUPER_TIME;
            play(SoundManager.Type.TransformDress);
        } else if (_issuperboy && _runTime >= _superEnd) {
            _issuperboy = false;
            Arrays.fill(_clothStatus, false);
        }

        // Fed every frame, so score targets finish as soon as the score reaches them.
        _mission.setScore(_gamescore);
        if (Constants.GameMode == 1 && _mission.isComplete()) {
            end();
            // Returning keeps the energy check below from ending the run a second time.
            return;
        }
        // A newly finished target shows the table for TABLE_TIME; a later finish restarts that
        // timer.
        if (_mission.takeFinished()) {
            send(2, 0);
            _tableHide = _runTime + TABLE_TIME;
        } else if (_tableHide >= 0 && _runTime >= _tableHide) {
            _tableHide = -1;
            send(3, 0);
        }
        if (_energy <= 0) {
            _energy = 0;
            _live = -1;
            play(SoundManager.Type.Die);
            end();
        }
    }

    /**
     * Publishes the score and completion through Constants before the game-over message, and hides
     * a table that is still pending so it does not stay on screen.
     */
    private void end() {
        _ended = true;
        Constants.Score = _gamescore;
        Constants.IsComplete = _mission.isComplete();
        _mission.save();
        if (_tableHide >= 0) {
            send(3, 0);
        }
        send(R.id.msg_game_over, 0);
    }

    @Override
    public void drawFrame(GL10 gl) {
        float width = Screen.CURRENT_SCREEN.getWidth();
        float height = Screen.CURRENT_SCREEN.getHeight();
        if (Constants.IsShowBackGround) {
            gl.glPushMatrix();
            // Stretches the background to the screen on each axis, ignoring its aspect ratio.
            gl.glScalef(width / _bg.getWidth(), height / _bg.getHeight(), 1);
            _bg.draw(gl);
            gl.glPopMatrix();
        }
        float stepW = _step.getWidth();
        // Starts left of zero by the scroll within one step: a step width of 100 and _gamepoint
        // 250 give tiles at -50, 50, 150 and so on, until past the right edge.
        for (float x = -(_gamepoint % stepW); x < width; x += stepW) {
            gl.glPushMatrix();
            gl.glTranslatef(x, 0, 0);
            _step.draw(gl);
            gl.glPopMatrix();
        }
        _food.draw(gl);
        _boy.draw(gl);
        // Checking the type keeps _items[_speType - 1] in range.
        if (_speLeft > 0 && _speType >= 1 && _speType <= 4) {
            // a falls from 1 to 0 over the 500 ms, fading colour and alpha while the effect shifts
            // by up to (1 - a) times rect.height().
            float a = _speLeft / (float) EFFECT_TIME;
            gl.glPushMatrix();
            // rect.left - _gamepoint is the boy's screen x, so _speX is an offset from him.
            gl.glTranslatef(_boy.rect.left - _gamepoint + _speX, _speY + (1 - a) * _boy.rect.height(), 0);
            gl.glColor4f(a, a, a, a);
            _effect.draw(gl);
            _items[_speType - 1].draw(gl);
            // Restores full white, which every later draw would otherwise inherit.
            gl.glColor4f(1, 1, 1, 1);
            gl.glPopMatrix();
        }

        float pad = CoordinateMapper.INSTANCE.genGameLengthX(8);
        // The digits are rebuilt only when the score changes, and at most 12 are shown.
        if (_shownScore != _gamescore) {
            _shownScore = _gamescore;
            String s = Long.toString(_gamescore);
            int n = Math.min(s.length(), _digits.length);
            for (int i = 0; i < n; i++) {
                // Each char maps to its tile: '7' gives 7.
                _digits[i] = s.charAt(i) - '0';
            }
            _score.setTiles(_digits, n);
        }
        gl.glPushMatrix();
        gl.glTranslatef(pad, height - pad - _digitH, 0);
        _score.draw(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        gl.glTranslatef(width - pad - _barFrame.getWidth(), height - pad - _barFrame.getHeight(), 0);
        _barFrame.draw(gl);
        // Centres the fill inside the frame, then scales only x about the fill's left edge: energy
        // 50 draws half the fill.
        gl.glTranslatef((_barFrame.getWidth() - _barFill.getWidth()) / 2,
                (_barFrame.getHeight() - _barFill.getHeight()) / 2, 0);
        gl.glScalef(_energy / 100, 1, 1);
        _barFill.draw(gl);
        gl.glPopMatrix();
    }
}
