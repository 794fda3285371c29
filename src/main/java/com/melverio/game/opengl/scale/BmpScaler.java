package com.melverio.game.opengl.scale;

import com.melverio.game.layout.Screen;

/**
 * Scales bitmap pixels from the screen the art was drawn for (480x320 until told otherwise) to
 * {@link Screen#CURRENT_SCREEN}.
 */
public class BmpScaler {

    public static final BmpScaler INSTANCE = new BmpScaler();

    private int _originalWidth = 480;

    private int _originalHeight = 320;

    private float _keepRatio = 1f;

    private BmpScaler() {
    }

    /**
     * The size the art was drawn for, with Screen's order rule: hwOrder false swaps the two, so
     * (320, 480, false) is 480 wide and 320 high. Recomputes the scale.
     */
    public void setBitmapOriginal(int width, int height, boolean hwOrder) {
        if (hwOrder) {
            _originalWidth = width;
            _originalHeight = height;
        } else {
            _originalWidth = height;
            _originalHeight = width;
        }
        updateScale();
    }

    /**
     * Reads the current screen; without one the factor stays as it is (1 at first).
     */
    public void updateScale() {
        Screen screen = Screen.CURRENT_SCREEN;
        if (screen == null) {
            return;
        }
        float sx = screen.getWidth() / (float)_originalWidth;
        float sy = screen.getHeight() / (float)_originalHeight;
        _keepRatio = Math.min(sx, sy);
    }

    public float scaleX(float px, ScaleType type) {
        return px * factor(type);
    }

    public float scaleY(float px, ScaleType type) {
        return px * factor(type);
    }

    private float factor(ScaleType type) {
        switch (type) {
            case KeepRatio:
            default:
                return _keepRatio;
        }
    }
}
