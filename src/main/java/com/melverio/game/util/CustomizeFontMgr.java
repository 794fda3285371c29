package com.melverio.game.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * One font from the assets, applied to text views.
 */
public class CustomizeFontMgr {

    private Typeface _typeface;

    /**
     * Loads the font file from assets; a missing file throws, as Typeface.createFromAsset does.
     */
    public void init(Context context, String asset) {
        _typeface = Typeface.createFromAsset(context.getAssets(), asset);
    }

    public void setFont(TextView view) {
        if (_typeface != null) {
            view.setTypeface(_typeface);
        }
    }
}
