/*
 * Asks its parents not to intercept when a finger goes down, so horizontal drags reach the pager.
 * On the first move whose vertical distance from the down point exceeds the horizontal distance,
 * it lifts that request.
 */
package com.lanmeto.anycontent.appwidght;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager nested in scrolling parents (the collection tab pages): a gesture that starts on it
 * keeps its horizontal swipes from the parents, and hands a mostly vertical move back to them.
 */
public class HorizontalScrollViewPager extends ViewPager {

    private float mDownX;
    private float mDownY;

    public HorizontalScrollViewPager(Context context) {
        super(context);
    }

    public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // The request travels up through all ancestors and lasts until the gesture ends or
                // it is lifted.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                    // Once lifted, the request is not made again within the same gesture, so a
                    // parent can take over the vertical scroll.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
