/*
 * Describes a screen as a width/height pair, offers fixed reference sizes, and records the
 * device's screen in the static CURRENT_SCREEN whenever isSupported runs. Equality ignores
 * orientation by comparing the shorter and longer sides, so a 480x800 screen matches an 800x480
 * one. setBounds changes the stored size and asks BmpScaler and CoordinateMapper to recompute
 * their scale only when a side actually changed, so size changes made through it keep both scalers
 * current.
 */
package com.melverio.game.layout;

import com.melverio.game.opengl.scale.BmpScaler;
import com.melverio.game.opengl.scale.CoordinateMapper;

public class Screen {

    /**
     * The presets pass (short, long) to the two-argument constructor, which swaps them, so QVGA
     * stores width 320 and height 240.
     */
    public static final Screen QVGA = new Screen(240, 320);

    public static final Screen WQVGA = new Screen(240, 400);

    public static final Screen HVGA = new Screen(320, 480);

    public static final Screen WVGA = new Screen(480, 800);

    public static final Screen WVGA854 = new Screen(480, 854);

    public static final Screen WSVGA = new Screen(600, 1024);

    public static final Screen WXGA = new Screen(800, 1200);

    public static final Screen WQVGA432 = new Screen(240, 432);

    /**
     * Sizes matched against the device in isSupported; the array is empty, so every size is
     * reported as supported.
     */
    public static final Screen[] _excluded = new Screen[] {};

    /**
     * Set by isSupported and read by other code such as AbstractGLTextures.registerTextures, which
     * needs it set before it runs.
     */
    public static Screen CURRENT_SCREEN;

    private int _width;

    private int _height;

    /**
     * {@link Screen#equals} does not distinguish landscape/portrait
     * 
     * {@link Screen#_excluded} list devices that not will support
     * 
     * @return is the screen support
     */
    public static boolean isSupported(int width, int height, boolean hwOrder) {
        // CURRENT_SCREEN is replaced on every call, even when the size turns out to be excluded.
        CURRENT_SCREEN = new Screen(width, height, hwOrder);
        for (Screen sp : _excluded) {
            if (sp.equals(CURRENT_SCREEN)) {
                return false;
            }
        }
        return true;
    }

    private Screen(int width, int height) {
        this(width, height, false);
    }

    /**
     * With hwOrder true the arguments are stored as given; otherwise they are swapped, so (240,
     * 400) gives width 400 and height 240.
     */
    private Screen(int width, int height, boolean hwOrder) {
        if (hwOrder) {
            _width = width;
            _height = height;
        } else {
            _width = height;
            _height = width;
        }
    }

    // compare the smaller
    // compare the bigger
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Screen)) {
            return false;
        }
        Screen spOther = (Screen)obj;
        // Normalising both screens to shorter and longer side makes 480x854 equal 854x480.
        int w0 = Math.min(_width, _height);
        int w1 = Math.min(spOther._width, spOther._height);
        int h0 = Math.max(_width, _height);
        int h1 = Math.max(spOther._width, spOther._height);
        if (w0 != w1 || h0 != h1) {
            return false;
        }
        return true;
    }

    public int getHeight() {
        return _height;
    }

    public int getWidth() {
        return _width;
    }

    public void setBounds(int width, int height) {
        // Tracks whether either side changed, so the scalers are refreshed once and not at all for
        // an unchanged size.
        boolean bounded = false;
        if (_width != width) {
            _width = width;
            bounded = true;
        }
        if (_height != height) {
            _height = height;
            bounded = true;
        }
        if (bounded) {
            BmpScaler.INSTANCE.updateScale();
            CoordinateMapper.INSTANCE.updateScale();
        }
    }
}
