/*
 * Exposes the single CoordinateMapper instance as a shared constant; the class is never
 * instantiated.
 */
package com.melverio.game.opengl.scale;

public class ScaleFactory {

    /** The one coordinate mapper. */
    public static final CoordinateMapper COORD_MAPPER = CoordinateMapper.INSTANCE;

    private ScaleFactory() {
    }
}
