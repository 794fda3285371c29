/*
 * Builds the 107-slot texture table. Each fixed index gets its image and design size, and the four
 * run frames and the four super frames fill consecutive slots. Every remaining slot then gets the
 * blank image, so no index is left null. The table is registered as the single art set, which
 * AbstractGLTextures uses for every screen size and loads.
 */
package com.melverio.irunner.game;

import com.melverio.game.opengl.AbstractGLTextures;
import com.melverio.game.opengl.Texture;

/**
 * The game's texture table (art for a 480x320 screen in imgs_320_480/). Slots that nothing draws
 * share one blank placeholder.
 */
public class GLTextures extends AbstractGLTextures {

    static final int BG = 0;
    /** 4 run frames from here. */
    static final int RUN = 1;
    static final int JUMP = 5;
    static final int SLIDE = 6;
    /** 4 super-boy frames from here. */
    static final int SUPER = 7;
    static final int CLOTH = 11;
    static final int DIGITS = 12;
    static final int BAR_FRAME = 13;
    static final int BAR_FILL = 14;
    static final int EFFECT = 15;
    static final int STAR = 36;
    static final int GLOVE = 37;
    static final int HAT = 39;
    static final int STEP = 56;
    static final int ENERGY = 67;
    static final int FOOD = 93;
    static final int SHOE = 106;

    public GLTextures() {
        // Sized to SHOE + 1, the highest index.
        Texture[] t = new Texture[107];
        t[BG] = tex("bg.png", 480, 320);
        for (int j = 0; j < 4; j++) {
            t[RUN + j] = tex("boy_run" + j + ".png", 36, 56);
            t[SUPER + j] = tex("super" + j + ".png", 36, 56);
        }
        t[JUMP] = tex("boy_jump.png", 36, 56);
        t[SLIDE] = tex("boy_slide.png", 48, 28);
        t[CLOTH] = tex("cloth.png", 24, 24);
        int[] cols = new int[10];
        // Ten equal 14-pixel columns across the 140-pixel strip; Game draws digit d from tile d.
        java.util.Arrays.fill(cols, 14);
        t[DIGITS] = new Texture(0, "digits.png", 140, 20, cols);
        t[BAR_FRAME] = tex("bar_frame.png", 104, 14);
        t[BAR_FILL] = tex("bar_fill.png", 100, 10);
        t[EFFECT] = tex("effect.png", 32, 32);
        t[STAR] = tex("star.png", 20, 20);
        t[GLOVE] = tex("glove.png", 24, 24);
        t[HAT] = tex("hat.png", 24, 24);
        t[STEP] = tex("step.png", 100, 30);
        t[ENERGY] = tex("energy.png", 20, 24);
        t[FOOD] = tex("food.png", 16, 16);
        t[SHOE] = tex("shoe.png", 24, 24);
        // Runs after all named slots are set, so it only fills the gaps.
        for (int j = 0; j < t.length; j++) {
            if (t[j] == null) {
                t[j] = tex("blank.png", 8, 8);
            }
        }
        registerTextures(t, null, null);
    }

    private static Texture tex(String file, int width, int height) {
        return new Texture(0, file, width, height);
    }
}
