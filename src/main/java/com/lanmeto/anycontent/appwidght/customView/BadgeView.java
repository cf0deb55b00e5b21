/*
 * Pill-shaped counter that wraps a target view at construction. The constructor styles the badge
 * and hands off to applyTo, which rebuilds the parent so target and badge share one FrameLayout.
 * Margins, colour and visibility are then changed through the badge's own methods.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small counter shown over the top-right corner of a target view. The target is put into a
 * FrameLayout that takes its place (and its layout params) in the parent; the badge sits in that
 * frame, hidden until show().
 */
public class BadgeView extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        // Sizes are in dp scaled by density; the 8dp corner radius is half the 16dp minimum width.
        float density = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        mBackground.setCornerRadius(8 * density);
        mBackground.setColor(Color.parseColor("#D02130"));
        setBackgroundDrawable(mBackground);
        // Starts gone; nothing shows until show() is called.
        setVisibility(View.GONE);
        applyTo(target);
    }

    private void applyTo(View target) {
        // The target must already be attached to a ViewGroup parent before the badge is built.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        FrameLayout container = new FrameLayout(getContext());
        // A view can have only one parent, so the target is removed before it goes into the frame;
        // index and lp then put the frame exactly where the target was.
        parent.removeView(target);
        // The target keeps its id: click handlers switch on it (NivagationBar's ll_right).
        parent.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last so it draws above the target, pinned to the frame's top-right corner.
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    /**
     * @param horizontal distance in px from the right edge of the target's frame
     * @param vertical   distance in px from its top edge
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        // The cast holds because applyTo added the badge with FrameLayout params; the margins push
        // it inward from the top-right corner.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.rightMargin = horizontal;
        lp.topMargin = vertical;
        setLayoutParams(lp);
    }

    public void setBadgeBackgroundColor(int color) {
        mBackground.setColor(color);
        // The same drawable instance is the background, so a redraw is enough to show the new
        // fill.
        invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
