/*
 * Animation whose frames may differ in size, each placed inside a shared box sized to the largest
 * frame. init first finds the largest width and height among the textures. It then builds one
 * vertex quad per frame, offset within that box by the horizontal and vertical alignment, and
 * finally converts the box to scaled units. draw binds the current frame's texture together with
 * that frame's own coordinate and vertex buffers.
 */
package com.melverio.game.opengl;

import com.melverio.game.opengl.scale.BmpScaler;
import com.melverio.game.opengl.scale.ScaleType;
import com.melverio.game.util.AlignType;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BitmapSeriesDiff extends BitmapSeries {

    protected ByteBuffer[] verticesBytes = null;

    protected FloatBuffer[] verticesBuffer = null;

    private ScaleType _scaleType;
    private AlignType _alignH;
    private AlignType _alignV;

    public BitmapSeriesDiff(AbstractGLTextures textures, int[] resIDs, ScaleType scaleType,
            AlignType alignH, AlignType alignV) {
        super(textures, resIDs);
        _scaleType = scaleType;
        _alignH = alignH;
        _alignV = alignV;
        init();
    }

    @Override
    public void draw(GL10 gl) {
        int curIndex = _curIndex;
        
        Texture texture = _textures[curIndex];
        texture.ensureLoad(gl);
        
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes[curIndex]);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBytes[curIndex]);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT,
                indicesBytes);
    }

    @Override
    public float getCurrentHeight() {
        // Unlike getHeight, this reports the current frame's own scaled size rather than the
        // shared box.
        Texture texture = _textures[_curIndex];
        return BmpScaler.INSTANCE.scaleY(texture.height(), _scaleType);
    }

    @Override
    public float getCurrentWidth() {
        Texture texture = _textures[_curIndex];
        return BmpScaler.INSTANCE.scaleX(texture.width(), _scaleType);
    }

    @Override
    protected void init() {
        super.init();
        int count = _textures.length;

        for (int j = 0; j < count; ++j) {
            Texture texture = _textures[j];
            // _height and _width hold unscaled texture sizes until the end of init; they start at
            // 0, so the loop ends with the largest of each.
            if (_height < texture.height()) {
                _height = texture.height();
            }
            if (_width < texture.width()) {
                _width = texture.width();
            }
        }

        verticesBuffer = new FloatBuffer[count];
        verticesBytes = new ByteBuffer[count];

        BmpScaler scaler = BmpScaler.INSTANCE;
        for (int j = 0; j < _textures.length; ++j) {
            verticesBytes[j] = ByteUtil.byteBuffer(48);
            verticesBuffer[j] = ByteUtil.asFloatBuffer(verticesBytes[j]);
            
            Texture texture = _textures[j];
            float w = scaler.scaleX(texture.width(), _scaleType);
            float h = scaler.scaleY(texture.height(), _scaleType);
            float l;
            // Left puts the frame at the box's left edge, Right at its right edge, and any other
            // value centres it; a 60-wide frame in a 100-wide box starts at scaled 40 for Right or
            // scaled 20 when centred.
            switch (_alignH) {
                case Left:
                    l = 0;
                    break;
                case Right:
                    l = scaler.scaleX((_width - texture.width()),
                            _scaleType);
                    break;
                default:
                    l = scaler.scaleX((_width - texture.width()) / 2,
                            _scaleType);
                    break;
            }
            
            float b;
            // Vertical offsets are measured from the box bottom: Top lifts the frame by the spare
            // height, Bottom keeps it at 0, and other values centre it.
            switch (_alignV) {
                case Top:
                    b = scaler.scaleY(_height - texture.height(), _scaleType);
                    break;
                case Bottom:
                    b = 0;
                    break;
                default:
                    b = scaler.scaleY((_height - texture.height()) / 2,
                            _scaleType);
                    break;
            }
            // The offsets are in scaled units because the spare space is scaled before it is added
            // to the scaled frame size.
            float[] extent = BoundUtil.setVertexArray(l, l + w, b + h, b);
            verticesBuffer[j].put(extent);
            verticesBuffer[j].position(0);
        }

        // The box is converted only after the loop, which needs its unscaled size to compute the
        // offsets.
        _width = scaler.scaleX(_width, _scaleType);
        _height = scaler.scaleY(_height, _scaleType);
    }
}
