package com.melverio.game.opengl;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

/**
 * The one quad every bitmap draws. Corners are 0 = (left, top), 1 = (left, bottom), 2 = (right,
 * bottom), 3 = (right, top), the order BoundUtil fills them in.
 */
public abstract class BitmapConstants {

    /** The quad as two triangles. */
    protected static final short[] INDEX_ARRAY = { 0, 1, 2, 0, 2, 3 };

    /** INDEX_ARRAY in a direct buffer, for glDrawElements. */
    protected static final ByteBuffer indicesBytes;

    static {
        indicesBytes = ByteUtil.byteBuffer(INDEX_ARRAY.length * 2);
        ShortBuffer indices = ByteUtil.asShortBuffer(indicesBytes);
        indices.put(INDEX_ARRAY);
        indices.position(0);
    }
}
