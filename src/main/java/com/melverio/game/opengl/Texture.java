package com.melverio.game.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * One image of a texture set. Its file and pixel size are known before GL exists; the image is
 * uploaded on the GL thread by ensureLoad, padded to power-of-two wrap sizes.
 */
public class Texture {

    private static final String TAG = "Texture";

    public int textureId;

    public AbstractGLTextures parent;

    public boolean _isLoaded;

    public int width;

    public int height;

    public int wrapWidth;

    public int wrapHeight;

    /** Column widths of a tile strip (BitmapTiles), or null. */
    public int[] colWidths;

    private int _folder;

    private String _file;

    /**
     * folder indexes {@link AbstractGLTextures#getFolder()}.
     */
    public Texture(int folder, String file, int width, int height) {
        this(folder, file, width, height, null);
    }

    public Texture(int folder, String file, int width, int height, int[] colWidths) {
        _folder = folder;
        _file = file;
        this.width = width;
        this.height = height;
        this.wrapWidth = wrap(width);
        this.wrapHeight = wrap(height);
        this.colWidths = colWidths;
    }

    private static int wrap(int size) {
        int wrap = 1;
        while (wrap < size) {
            wrap <<= 1;
        }
        return wrap;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /**
     * Loads and uploads the image once. Needs parent, which initTextures sets. A file that cannot
     * be read is logged and not tried again.
     */
    public void ensureLoad(GL10 gl) {
        if (_isLoaded || parent == null) {
            return;
        }
        _isLoaded = true;
        String path = parent.getFolder()[_folder] + _file;
        Bitmap image;
        InputStream in = null;
        try {
            in = parent.getResources().getAssets().open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            image = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + path, e);
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        if (image == null) {
            Log.e(TAG, "cannot decode " + path);
            return;
        }

        // The image sits at the top-left of a wrapWidth x wrapHeight texture.
        Bitmap padded = Bitmap.createBitmap(wrapWidth, wrapHeight, Bitmap.Config.ARGB_8888);
        new Canvas(padded).drawBitmap(image, 0, 0, null);
        image.recycle();

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, padded, 0);
        padded.recycle();
    }
}
