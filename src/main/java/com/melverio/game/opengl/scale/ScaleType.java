package com.melverio.game.opengl.scale;

/**
 * How a bitmap is scaled from the screen its art was drawn for to the current screen.
 */
public enum ScaleType {
    /** One factor for both axes, the smaller of the two screen ratios. */
    KeepRatio
}
