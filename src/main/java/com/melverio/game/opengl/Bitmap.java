/*
 * Draws one texture as a single quad. The constructor looks up the Texture and fills a
 * texture-coordinate buffer from the texture's size and wrap size. It also fills a vertex buffer
 * anchored at the origin, sized by BmpScaler under the given ScaleType. draw makes sure the
 * texture is loaded, binds it and draws two triangles with the shared index bytes from
 * BitmapConstants.
 */
package com.melverio.game.opengl;

import com.melverio.game.opengl.scale.BmpScaler;
import com.melverio.game.opengl.scale.ScaleType;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Bitmap extends BitmapConstants {

    protected ByteBuffer textureBytes = null;

    protected ByteBuffer verticesBytes = null;

    protected FloatBuffer textureBuffer = null;

    protected FloatBuffer verticesBuffer = null;

    private float _width;

    private float _height;

    private Texture _texture;

    private ScaleType _scaleType;

    public Bitmap(AbstractGLTextures textures, int resID, ScaleType scaleType) {
        _texture = textures.getGLTexture(resID);
        _scaleType = scaleType;
        init();
    }

    private void init() {
        // 32 bytes hold 4 corners of 2 floats; 48 bytes hold 4 corners of 3 floats.
        textureBytes = ByteUtil.byteBuffer(32);
        verticesBytes = ByteUtil.byteBuffer(48);

        verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
        textureBuffer = ByteUtil.asFloatBuffer(textureBytes);

        BmpScaler scaler = BmpScaler.INSTANCE;

        float[] texArray = BoundUtil.setTextureArray(0, _texture.width,
                0, _texture.height,  _texture.wrapWidth, _texture.wrapHeight);
        textureBuffer.put(texArray);
        // Rewinding after put leaves the buffer ready to be read from its first value.
        textureBuffer.position(0);

        // The scale is taken once here, so the size stays as computed at construction even if
        // BmpScaler updates later.
        _width = scaler.scaleX(_texture.width(), _scaleType);
        _height = scaler.scaleY(_texture.height(), _scaleType);

        float[] extent = BoundUtil.setVertexArray(0, _width, _height, 0);
        verticesBuffer.put(extent);
        verticesBuffer.position(0);

    }

    public void draw(GL10 gl) {
        _texture.ensureLoad(gl);
        
        gl.glBindTexture(GL10.GL_TEXTURE_2D, _texture.textureId);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBytes);
        // 6 indices form the two triangles of the quad.
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT,
                indicesBytes);
    }

    public float getHeight() {
        return _height;
    }

    public float getWidth() {
        return _width;
    }
}
