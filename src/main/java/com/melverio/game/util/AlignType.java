package com.melverio.game.util;

/**
 * Where a smaller frame sits inside its box: Left/Right/Center across, Top/Bottom/Center up and
 * down.
 */
public enum AlignType {
    Left, Right, Top, Bottom, Center
}
