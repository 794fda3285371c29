package com.melverio.game.opengl;

/**
 * Fills the corners of a quad in the order of {@link BitmapConstants#INDEX_ARRAY}: (l, t), (l, b),
 * (r, b), (r, t).
 */
public class BoundUtil {

    private BoundUtil() {
    }

    /**
     * Texture coordinates of pixel edges over the wrap size: 8 floats.
     */
    public static float[] setTextureArray(float l, float r, float t, float b, float wrapW,
            float wrapH) {
        return setTextureArray(l, r, t, b, wrapW, wrapH, new float[8]);
    }

    public static float[] setTextureArray(float l, float r, float t, float b, float wrapW,
            float wrapH, float[] out) {
        float left = l / wrapW;
        float right = r / wrapW;
        float top = t / wrapH;
        float bottom = b / wrapH;
        out[0] = left;
        out[1] = top;
        out[2] = left;
        out[3] = bottom;
        out[4] = right;
        out[5] = bottom;
        out[6] = right;
        out[7] = top;
        return out;
    }

    /**
     * Vertices of the quad with z = 0: 12 floats.
     */
    public static float[] setVertexArray(float l, float r, float t, float b) {
        return setVertexArray(l, r, t, b, new float[12]);
    }

    public static float[] setVertexArray(float l, float r, float t, float b, float[] out) {
        out[0] = l;
        out[1] = t;
        out[2] = 0;
        out[3] = l;
        out[4] = b;
        out[5] = 0;
        out[6] = r;
        out[7] = b;
        out[8] = 0;
        out[9] = r;
        out[10] = t;
        out[11] = 0;
        return out;
    }
}
