/*
 * Circular picture with a ring drawn outside it: getRadius gives the picture roundWidth less room,
 * and onDraw paints the ring in that freed band.
 */
package com.lanmeto.anycontent.appwidght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.lanmeto.anycontent.R;

/**
 * Round picture (a user's head image) inside a ring. The ring is round_width wide (0 when the
 * layout does not set it) and drawn in text_color (main_red when not set).
 */
public class RoundProgressBar extends CircleImageView {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float roundWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundWidth = typedArray.getDimension(R.styleable.RoundProgressBar_round_width, 0);
        mRingPaint.setColor(typedArray.getColor(R.styleable.RoundProgressBar_text_color,
                context.getResources().getColor(R.color.main_red)));
        typedArray.recycle();
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(roundWidth);
    }

    @Override
    protected float getRadius() {
        // With a base radius of 50 px and round_width 4 px, the picture gets 46 px.
        return super.getRadius() - roundWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (roundWidth > 0) {
            // A stroke is centred on its path, so a path at base radius minus half the width fills
            // exactly the band; with 50 and 4 it sits at 48 and covers 46 to 50.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, super.getRadius() - roundWidth / 2, mRingPaint);
        }
    }
}
