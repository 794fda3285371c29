/*
 * Base for animations made of several textures drawn one at a time. The constructor collects the
 * Texture for each id, and init builds one texture-coordinate buffer per frame. Subclasses supply
 * the vertex data and draw the frame at _curIndex. nextFrame and setFrame move that index and keep
 * it within the frame count.
 */
package com.melverio.game.opengl;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class BitmapSeries extends BitmapConstants {

    protected ByteBuffer[] textureBytes = null;

    protected FloatBuffer[] textureBuffer = null;

    protected float _width;

    protected float _height;

    protected Texture[] _textures;

    protected int _curIndex;

    public BitmapSeries(AbstractGLTextures textures, int[] resIDs) {
        // Buffers are not built here; the subclass constructors call init once their own fields
        // are set.
        _textures = new Texture[resIDs.length];
        for (int j = 0; j < resIDs.length; ++j) {
            _textures[j] = textures.getGLTexture(resIDs[j]); 
        }
    }

    public abstract void draw(GL10 gl);

    public float getCurrentHeight() {
        return _height;
    }

    public float getCurrentWidth() {
        return _width;
    }

    public float getHeight() {
        return _height;
    }

    public float getWidth() {
        return _width;
    }

    protected void init() {

        textureBuffer = new FloatBuffer[_textures.length];
        textureBytes = new ByteBuffer[_textures.length];

        for (int j = 0; j < _textures.length; ++j) {
            Texture texture = _textures[j];
            
            textureBytes[j] = ByteUtil.byteBuffer(32);
            textureBuffer[j] = ByteUtil.asFloatBuffer(textureBytes[j]);

            float[] texArray = BoundUtil.setTextureArray(0, texture.width,
                    0, texture.height, texture.wrapWidth, texture.wrapHeight);

            textureBuffer[j].put(texArray);
            textureBuffer[j].position(0);
        }
    }

    public void nextFrame() {
        // Wraps to 0 after the last frame; with 4 frames, index 3 becomes 0.
        _curIndex = (++_curIndex) % _textures.length;
    }

    public void setFrame(int index) {
        if (index < 0) {
            _curIndex = 0;
        } else {
            // Indices past the end wrap around, so 5 with 4 frames selects 1.
            _curIndex = index % _textures.length;
        }
    }
}
