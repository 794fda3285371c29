/*
 * Animation whose frames all share one size. Every frame is drawn on the same vertex quad, sized
 * from the first texture's scaled dimensions, and only the bound texture and its coordinate buffer
 * change with the current index.
 */
package com.melverio.game.opengl;

import com.melverio.game.opengl.scale.BmpScaler;
import com.melverio.game.opengl.scale.ScaleType;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BitmapSeriesIdentical extends BitmapSeries {

    protected ByteBuffer verticesBytes = null;

    protected FloatBuffer verticesBuffer = null;

    private ScaleType _scaleType;
    
    public BitmapSeriesIdentical(AbstractGLTextures textures, int[] resIDs, ScaleType scaleType) {
        super(textures, resIDs);
        _scaleType = scaleType;
        init();
    }

    @Override
    public void draw(GL10 gl) {
        int curIndex = _curIndex;
        
        Texture texture = _textures[curIndex];
        texture.ensureLoad(gl);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes[curIndex]);
        // The single vertex buffer serves every frame; only the texture coordinates vary with the
        // index.
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBytes);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indicesBytes);
    }

    @Override
    protected void init() {
        super.init();

        verticesBytes = ByteUtil.byteBuffer(48);
        verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);

        BmpScaler scaler = BmpScaler.INSTANCE;
        // Only the first texture sets the size, so a frame of another size is drawn at this size.
        Texture texture = _textures[0];
        _width = scaler.scaleX(texture.width(), _scaleType);
        _height = scaler.scaleY(texture.height(), _scaleType);
        
        float[] extent = BoundUtil.setVertexArray(0, _width, _height, 0);
        
        verticesBuffer.put(extent);
        verticesBuffer.position(0);
   }
}
