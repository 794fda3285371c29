package com.melverio.game.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapRes {

    private BitmapRes() {
    }

    /**
     * Decodes a drawable resource into a new Bitmap.
     */
    public static Bitmap load(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }
}
