package com.melverio.game.opengl.scale;

import com.melverio.game.layout.Screen;

/**
 * Turns lengths on the 480-wide design screen into game units (pixels of the current screen).
 */
public class CoordinateMapper {

    public static final CoordinateMapper INSTANCE = new CoordinateMapper();

    private static final float DESIGN_WIDTH = 480f;

    private float _scaleX = 1f;

    private CoordinateMapper() {
    }

    /**
     * Reads the current screen; without one the factor stays as it is (1 at first).
     */
    public void updateScale() {
        Screen screen = Screen.CURRENT_SCREEN;
        if (screen == null) {
            return;
        }
        _scaleX = screen.getWidth() / DESIGN_WIDTH;
    }

    public float genGameLengthX(float x) {
        return x * _scaleX;
    }
}
