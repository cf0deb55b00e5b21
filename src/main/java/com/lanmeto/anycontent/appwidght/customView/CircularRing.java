/*
 * Spinner where a ValueAnimator feeds the angle and onDraw paints from it. startAnim drives
 * mStartAngle through 0 to 360 and invalidates on every frame. onDraw draws a full ring plus a
 * quarter arc from that angle, and stopAnim drops the animator. Subclasses use these two calls to
 * control the spin.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lanmeto.anycontent.R;

/**
 * Loading spinner: a light ring with a red arc that runs round it from startAnim() until
 * stopAnim(). The ring fills the smaller side of the view, up to 48dp, and is centred.
 */
public class CircularRing extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    private final int mArcColor;
    private ValueAnimator mRotateAnimator;
    /**
     * Last angle from the animator in degrees; it is kept after stopAnim, so the arc stays where
     * it stopped.
     */
    private float mStartAngle;

    public CircularRing(Context context) {
        this(context, null);
    }

    public CircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mArcColor = getResources().getColor(R.color.main_red);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * mDensity);
    }

    public void startAnim() {
        // Clearing any earlier animator first keeps two from driving mStartAngle at once when
        // startAnim is called twice.
        stopAnim();
        mRotateAnimator = ValueAnimator.ofFloat(0f, 360f);
        // One full turn per 1000 ms at constant speed, repeated until cancelled.
        mRotateAnimator.setDuration(1000);
        mRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnimator.setInterpolator(new LinearInterpolator());
        mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mRotateAnimator.start();
    }

    public void stopAnim() {
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
            // Nulling makes a second stopAnim do nothing.
            mRotateAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()), 48 * mDensity) - mPaint.getStrokeWidth();
        if (size <= 0) {
            // Nothing is drawn when padding or stroke leave no room.
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        mPaint.setColor(Color.argb(60, 128, 128, 128));
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(mArcColor);
        // Canvas angle 0 points right, so minus 90 starts the 90-degree arc at the top when
        // mStartAngle is 0.
        canvas.drawArc(mRect, mStartAngle - 90, 90, false, mPaint);
    }
}
