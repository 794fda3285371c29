package com.melverio.game.layout;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A plain LinearLayout built in code.
 */
public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context) {
        super(context);
    }
}
