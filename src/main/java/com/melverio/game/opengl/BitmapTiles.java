/*
 * Draws a row of tiles cut from one texture, which is split into columns of the widths listed in
 * the texture's colWidths. The constructor computes each column's start offset and the scaled row
 * height, then preallocates buffers for up to maxCount tiles, with index data fixed for that many
 * quads. setTiles stores which column each tile shows and rebuilds the texture and vertex data,
 * placing tiles left to right with no gaps. draw then renders only the tiles set.
 */
package com.melverio.game.opengl;

import com.melverio.game.opengl.scale.BmpScaler;
import com.melverio.game.opengl.scale.ScaleType;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BitmapTiles extends BitmapConstants {

    protected ByteBuffer textureBytes = null;

    protected FloatBuffer textureBuffer = null;

    protected ByteBuffer verticesBytes = null;

    protected FloatBuffer verticesBuffer = null;

    protected ByteBuffer indexBytes = null;

    protected ShortBuffer indexBuffer = null;

    private Texture _texture;

    private float[] _colOffsets;

    private float[] texture = new float[8];

    private float[] vertex = new float[12];

    private float _height;

    private int _maxCount;

    private int[] _datas;

    private int _dataCount;

    public BitmapTiles(AbstractGLTextures textures, int resID, int maxCount) {
        _texture = textures.getGLTexture(resID);
        _maxCount = maxCount;
        // init offsets
        _colOffsets = new float[_texture.colWidths.length];
        _colOffsets[0] = 0;
        // Each offset is the sum of the earlier widths; widths 10, 20, 30 give offsets 0, 10, 30.
        for (int j = 1; j < _texture.colWidths.length; ++j) {
            _colOffsets[j] = _colOffsets[j - 1] + _texture.colWidths[j - 1];
        }
        // Scaled with KeepRatio, so all tiles share one scaled height.
        _height = BmpScaler.INSTANCE.scaleY(_texture.height(), ScaleType.KeepRatio);
        init();
    }

    private void init() {
        textureBytes = ByteUtil.byteBuffer(32 * _maxCount);
        verticesBytes = ByteUtil.byteBuffer(48 * _maxCount);
        // Per tile: 32 bytes of texture coordinates, 48 bytes of vertices and 12 bytes for six
        // short indices.
        indexBytes = ByteUtil.byteBuffer(12 * _maxCount);

        verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
        textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
        indexBuffer = ByteUtil.asShortBuffer(indexBytes);

        short offset = 0;
        // Each quad's indices are the base pattern shifted by 4 per tile, since every tile adds
        // four vertices.
        for (int j = 0; j < _maxCount; ++j, offset += 4) {
            short[] indices = new short[INDEX_ARRAY.length];
            for (int k = 0; k < INDEX_ARRAY.length; ++k) {
                indices[k] = (short)(INDEX_ARRAY[k] + offset);
            }
            indexBuffer.put(indices);
        }
        indexBuffer.position(0);
    }

    private void updateBuffers() {
        textureBuffer.position(0);
        verticesBuffer.position(0);

        float accum = 0;

        for (int j = 0; j < _dataCount; ++j) {
            // Each entry of _datas is a column index into colWidths, so it must be in range.
            int id = _datas[j];
            float colWidth = _texture.colWidths[id];
            BoundUtil.setTextureArray(_colOffsets[id], _colOffsets[id]
                    + colWidth, 0, _texture.height(), _texture.wrapWidth,
                    _texture.wrapHeight, texture);
            textureBuffer.put(texture);

            // Widths go through scaleY with KeepRatio, the same scaling as the height, so tiles
            // keep their proportions.
            float width = BmpScaler.INSTANCE.scaleY(colWidth, ScaleType.KeepRatio);
            BoundUtil.setVertexArray(accum, accum + width, _height, 0, vertex);
            verticesBuffer.put(vertex);
            // accum advances by each scaled width, so the next tile starts where this one ends.
            accum += width;
        }

        textureBuffer.position(0);
        verticesBuffer.position(0);
    }

    public void draw(GL10 gl) {
        _texture.ensureLoad(gl);
        
        gl.glBindTexture(GL10.GL_TEXTURE_2D, _texture.textureId);

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBytes);
        // Only the first _dataCount quads are drawn, so len must not exceed maxCount, the number
        // of quads the buffers hold.
        gl.glDrawElements(GL10.GL_TRIANGLES, _dataCount * 6,
                GL10.GL_UNSIGNED_SHORT, indexBytes);
    }

    public void setTiles(int[] datas, int len) {
        // The array is kept, not copied, and is read only by the rebuild below.
        _datas = datas;
        _dataCount = len;
        updateBuffers();
    }
}
