package com.melverio.game.layout;

/**
 * A box on the current screen, given in the coordinates of a design screen and scaled per axis to
 * {@link Screen#CURRENT_SCREEN} when read.
 */
public class LayoutSize {

    /** Centred in the parent. */
    public static final int CENTER = -1;

    /** Against the far edge (right or bottom), keeping {@link #MARGIN}. */
    public static final int FAR_MARGIN = -2;

    /** Flush against the far edge. */
    public static final int FAR = -3;

    /** The margin the left column uses, in design units. */
    public static final int MARGIN = 8;

    /**
     * One box on one design screen. The 4-value form places the box on the whole design screen;
     * the 6-value form places it inside a parent box of parentWidth x parentHeight design units.
     */
    public static class Data {
        private Screen _screen;
        private int _designWidth;
        private int _designHeight;
        private int _left;
        private int _top;
        private int _width;
        private int _height;
        private int _parentWidth;
        private int _parentHeight;

        public Data(Screen s, int left, int top, int width, int height) {
            this(s, left, top, width, height, s.getWidth(), s.getHeight());
        }

        public Data(Screen s, int left, int top, int width, int height, int parentWidth,
                int parentHeight) {
            _screen = s;
            _designWidth = s.getWidth();
            _designHeight = s.getHeight();
            _left = left;
            _top = top;
            _width = width;
            _height = height;
            _parentWidth = parentWidth;
            _parentHeight = parentHeight;
        }
    }

    private Data _data;

    /**
     * Picks the data made for the current screen, else the first one.
     */
    public LayoutSize(Data... datas) {
        _data = datas[0];
        for (Data data : datas) {
            if (data._screen.equals(Screen.CURRENT_SCREEN)) {
                _data = data;
                break;
            }
        }
    }

    /** The whole current screen. */
    public static LayoutSize getFullSize() {
        Screen s = Screen.CURRENT_SCREEN != null ? Screen.CURRENT_SCREEN : Screen.HVGA;
        return new LayoutSize(new Data(s, 0, 0, s.getWidth(), s.getHeight()));
    }

    public int getLeft() {
        return place(_data._left, _data._width, _data._parentWidth, scaleX());
    }

    public int getTop() {
        return place(_data._top, _data._height, _data._parentHeight, scaleY());
    }

    public int getWidth() {
        return Math.round(_data._width * scaleX());
    }

    public int getHeight() {
        return Math.round(_data._height * scaleY());
    }

    /**
     * The far-edge and centre placements are computed from the scaled parent and the scaled size,
     * so a flush box ends exactly on the parent's edge.
     */
    private static int place(int value, int size, int parent, float scale) {
        int scaledSize = Math.round(size * scale);
        switch (value) {
            case CENTER:
                return (Math.round(parent * scale) - scaledSize) / 2;
            case FAR_MARGIN:
                return Math.round((parent - MARGIN) * scale) - scaledSize;
            case FAR:
                return Math.round(parent * scale) - scaledSize;
            default:
                return Math.round(value * scale);
        }
    }

    private float scaleX() {
        Screen cur = Screen.CURRENT_SCREEN;
        return cur == null ? 1f : cur.getWidth() / (float)_data._designWidth;
    }

    private float scaleY() {
        Screen cur = Screen.CURRENT_SCREEN;
        return cur == null ? 1f : cur.getHeight() / (float)_data._designHeight;
    }
}
