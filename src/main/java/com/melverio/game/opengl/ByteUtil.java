package com.melverio.game.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ByteUtil {

    private ByteUtil() {
    }

    /**
     * A direct buffer in native byte order, as GL needs.
     */
    public static ByteBuffer byteBuffer(int size) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(size);
        buffer.order(ByteOrder.nativeOrder());
        return buffer;
    }

    /** A float view over the same bytes. */
    public static FloatBuffer asFloatBuffer(ByteBuffer buffer) {
        return buffer.asFloatBuffer();
    }

    /** A short view over the same bytes. */
    public static ShortBuffer asShortBuffer(ByteBuffer buffer) {
        return buffer.asShortBuffer();
    }
}
