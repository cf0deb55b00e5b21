/*
 * Image span that overrides only draw, so the picture's size and line height come from ImageSpan
 * itself.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan whose picture sits at the top of the text line, like a closing quote mark.
 */
public class TopImageSpan extends ImageSpan {

    public TopImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // y is the baseline and ascent is negative, so this puts the picture's top on the font's
        // ascent line.
        canvas.translate(x, y + paint.getFontMetricsInt().ascent);
        drawable.draw(canvas);
        canvas.restore();
    }
}
