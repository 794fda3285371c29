/*
 * Simulates and draws the runner. update integrates a jump under constant gravity, counts down a
 * slide, steps the run animation, and then refreshes rect, the world-space hit box that other code
 * reads. draw picks the super, pose or run frames and places them at his fixed screen spot with
 * his bottom at _y. jump and slide only start from the ground, and a jump cancels a slide. Game
 * supplies the scroll distance and the super-boy flag, and the constructor derives the jump from
 * the height of the step art.
 */
package com.melverio.irunner.game;

import android.graphics.RectF;

import com.melverio.game.opengl.BitmapSeries;
import com.melverio.game.opengl.BitmapSeriesDiff;
import com.melverio.game.opengl.BitmapSeriesIdentical;
import com.melverio.game.opengl.scale.BmpScaler;
import com.melverio.game.opengl.scale.CoordinateMapper;
import com.melverio.game.opengl.scale.ScaleType;
import com.melverio.game.sound.SoundManager;
import com.melverio.game.util.AlignType;

import javax.microedition.khronos.opengles.GL10;

/**
 * The runner. He stands on the steps at a fixed screen x, jumps from the ground and slides on it
 * for a moment.
 */
public class Boy {

    /** Seconds from the ground to the top of a jump. */
    private static final float RISE_TIME = 0.35f;
    /**
     * Slide length and time per run frame, both in ms like update's span.
     */
    private static final long SLIDE_TIME = 600;
    private static final long FRAME_TIME = 100;

    /** World units, y up: top > bottom; left = _gamepoint + his screen x. */
    public RectF rect = new RectF();

    private final Game _game;
    private final BitmapSeriesIdentical _run;
    private final BitmapSeriesIdentical _super;
    /** frame 0 jump, frame 1 slide. */
    private final BitmapSeriesDiff _pose;
    private final float _x;
    private final float _ground;
    private final float _gravity;
    private final float _jumpSpeed;
    /**
     * Size of the slide frame, read once in the constructor; rect uses it while sliding and the
     * run frame's size otherwise.
     */
    private final float _slideW;
    private final float _slideH;
    /** the bottom of the boy. */
    private float _y;
    private float _vy;
    private long _slideLeft;
    private long _frameTime;

    public Boy(Game game, GLTextures textures) {
        _game = game;
        _run = new BitmapSeriesIdentical(textures, frames(GLTextures.RUN), ScaleType.KeepRatio);
        _super = new BitmapSeriesIdentical(textures, frames(GLTextures.SUPER), ScaleType.KeepRatio);
        _pose = new BitmapSeriesDiff(textures, new int[] {GLTextures.JUMP, GLTextures.SLIDE},
                ScaleType.KeepRatio, AlignType.Left, AlignType.Bottom);
        // Frame 1 is selected only so its size can be read below; draw sets the frame again before
        // it shows the pose.
        _pose.setFrame(1);
        _slideW = _pose.getCurrentWidth();
        _slideH = _pose.getCurrentHeight();
        _x = CoordinateMapper.INSTANCE.genGameLengthX(60);
        _ground = BmpScaler.INSTANCE.scaleY(textures.getGLTexture(GLTextures.STEP).height(),
                ScaleType.KeepRatio);
        // The apex is 2.5 steps above the ground, high enough for Food's highest row.
        _gravity = 2 * 2.5f * _ground / (RISE_TIME * RISE_TIME);
        _jumpSpeed = _gravity * RISE_TIME;
        _y = _ground;
        updateRect();
    }

    private static int[] frames(int first) {
        return new int[] {first, first + 1, first + 2, first + 3};
    }

    boolean onGround() {
        // It also needs _vy <= 0, so on a jump's first update, while _y still equals _ground, the
        // boy counts as airborne and the arc is integrated.
        return _y <= _ground && _vy <= 0;
    }

    public void jump() {
        if (onGround()) {
            _vy = _jumpSpeed;
            _slideLeft = 0;
            Game.play(SoundManager.Type.Jump1);
        }
    }

    public void slide() {
        if (onGround() && _slideLeft <= 0) {
            _slideLeft = SLIDE_TIME;
            Game.play(SoundManager.Type.Slide);
        }
    }

    public void update(long spanMs) {
        float s = spanMs / 1000f;
        if (!onGround()) {
            // This is the exact step for constant acceleration over s seconds, so the arc does not
            // depend on the frame rate; a landing below the ground is clamped next.
            _y += _vy * s - _gravity * s * s / 2;
            _vy -= _gravity * s;
            if (_y <= _ground) {
                _y = _ground;
                _vy = 0;
            }
        }
        // Keeps counting down past zero; only its sign matters to slide, updateRect and draw.
        _slideLeft -= spanMs;
        _frameTime += spanMs;
        if (_frameTime >= FRAME_TIME) {
            // Advances at most one frame per update and keeps the remainder: a 250 ms span leaves
            // 50 ms and moves one frame.
            _frameTime %= FRAME_TIME;
            _run.nextFrame();
            _super.nextFrame();
        }
        updateRect();
    }

    private void updateRect() {
        float left = _game._gamepoint + _x;
        if (_slideLeft > 0) {
            // top gets _y plus the height, because y points up in these units.
            rect.set(left, _y + _slideH, left + _slideW, _y);
        } else {
            rect.set(left, _y + _run.getHeight(), left + _run.getWidth(), _y);
        }
    }

    public void draw(GL10 gl) {
        // The super boy keeps his run frames in the air and while sliding; only the normal boy
        // shows the jump or slide pose.
        BitmapSeries series = _game._issuperboy ? _super : _run;
        if (!_game._issuperboy && (_slideLeft > 0 || !onGround())) {
            _pose.setFrame(_slideLeft > 0 ? 1 : 0);
            series = _pose;
        }
        gl.glPushMatrix();
        // Uses _x, not rect.left: the matrix is in screen space, where the boy never moves
        // sideways.
        gl.glTranslatef(_x, _y, 0);
        series.draw(gl);
        gl.glPopMatrix();
    }
}
