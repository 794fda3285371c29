package com.melverio.game.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Shows a number drawn from a digit strip: 10 cells of equal width, 0 to 9, left to right. The
 * digits are scaled to the height of the view's bitmap and drawn from its left edge (narrowed to
 * fit when the number is wider than the bitmap).
 */
public class ScoreView extends View {

    private Bitmap _digits;

    private Bitmap _bitmap;

    private Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ScoreView(Context context, Bitmap digits) {
        super(context);
        _digits = digits;
    }

    /**
     * The bitmap the score is drawn into, usually the size of the view.
     */
    public void createBitmap(int width, int height) {
        _bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1),
                Bitmap.Config.ARGB_8888);
    }

    public void setScore(long score) {
        if (_bitmap == null || _digits == null) {
            return;
        }
        String text = String.valueOf(Math.max(score, 0));
        _bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(_bitmap);

        float cellWidth = _digits.getWidth() / 10f;
        float cellHeight = _digits.getHeight();
        float scale = _bitmap.getHeight() / cellHeight;
        if (text.length() * cellWidth * scale > _bitmap.getWidth()) {
            scale = _bitmap.getWidth() / (text.length() * cellWidth);
        }
        float w = cellWidth * scale;
        float h = cellHeight * scale;
        Rect src = new Rect();
        RectF dst = new RectF();
        for (int j = 0; j < text.length(); j++) {
            int digit = text.charAt(j) - '0';
            src.set(Math.round(digit * cellWidth), 0, Math.round((digit + 1) * cellWidth),
                    _digits.getHeight());
            dst.set(j * w, 0, (j + 1) * w, h);
            canvas.drawBitmap(_digits, src, dst, _paint);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (_bitmap != null) {
            canvas.drawBitmap(_bitmap, 0, 0, null);
        }
    }
}
