/*
 * Draws one dot per adapter page, 12dp apart with a 4dp radius, filling the current item in red.
 * The count and current item are read only while measuring and drawing, so setViewPager remeasures
 * and redraws, and a page change needs only a redraw.
 */
package com.lanmeto.anycontent.function.guide.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots under the guide pager: one dot per page, the current page's dot filled red.
 * The pager's owner calls setPageSelectedForCircleChange() when the page changes.
 */
public class CircleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        requestLayout();
        invalidate();
    }

    public void setPageSelectedForCircleChange() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        // Width is 12dp per dot plus 4dp, height 16dp: at density 2 with 5 pages this is 128 by 32
        // px unless the parent's spec forces another size.
        setMeasuredDimension(resolveSize((int) ((count * 12 + 4) * density), widthMeasureSpec),
                resolveSize((int) (16 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        int current = mViewPager.getCurrentItem();
        float density = getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        float gap = 12 * density;
        // Centres the dot centres: a width of 128 px, 5 dots and a 24 px gap put the first at (128
        // - 96) / 2 = 16 px.
        float x = (getWidth() - (count - 1) * gap) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == current ? 0xFFD02130 : 0xFFCCCCCC);
            canvas.drawCircle(x + i * gap, y, radius, mPaint);
        }
    }
}
