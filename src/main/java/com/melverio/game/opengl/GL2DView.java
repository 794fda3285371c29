package com.melverio.game.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.melverio.game.layout.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL surface and its renderer: an orthographic projection in pixels, origin at the
 * bottom-left, y up. The renderer only issues GL calls and reads no GL results.
 */
public class GL2DView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private AbstractGame _game;

    private AbstractGLTextures _textures;

    private boolean _isRendererSet = false;

    public GL2DView(Context context) {
        super(context);
    }

    /**
     * Binds the first game and sets the renderer; the renderer is set only the first time.
     */
    public void bindGame(AbstractGame game, AbstractGLTextures textures) {
        synchronized (this) {
            _game = game;
            _textures = textures;
        }
        if (!_isRendererSet) {
            _isRendererSet = true;
            setRenderer(this);
        }
    }

    /**
     * Swaps in a new game (for a retry); it is used from the next frame.
     */
    public void reBindGame(AbstractGame game, AbstractGLTextures textures) {
        synchronized (this) {
            _game = game;
            _textures = textures;
        }
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        textures().initTextures(getResources(), gl);

        gl.glDisable(GL10.GL_DITHER);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // Bitmaps are uploaded with premultiplied alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glShadeModel(GL10.GL_FLAT);
        // The mid grey of bg.png, behind the scene when the background is off: the purple and
        // the white texts over the scene both stay readable on it.
        gl.glClearColor(0.5f, 0.5f, 0.5f, 1f);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (Screen.CURRENT_SCREEN != null) {
            Screen.CURRENT_SCREEN.setBounds(width, height);
        }
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, width, 0, height, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    public void onDrawFrame(GL10 gl) {
        AbstractGame game;
        AbstractGLTextures textures;
        synchronized (this) {
            game = _game;
            textures = _textures;
        }
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        textures.loadInIdle(gl);
        game.updateFrame();
        game.drawFrame(gl);
    }

    private synchronized AbstractGLTextures textures() {
        return _textures;
    }
}
