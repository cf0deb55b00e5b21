/*
 * Turns on attach and offers two ways to stop, which share mFadeAnimator. stopRotate fades alpha
 * from 1 to 0 over 300 ms, then stops the ring and reports animEnd. stopAnim cancels any fade and
 * stops at once. A non-null mFadeAnimator blocks further fades until startAnim clears it.
 */
package com.lanmeto.anycontent.appwidght;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.lanmeto.anycontent.appwidght.customView.CircularRing;

/**
 * Spinner that turns by itself while it is attached to a window. stopRotate() ends it gently: it
 * fades out and then tells OnAnimatorEndListner.animEnd(); stopAnim() just stops.
 */
public class LoadingAnimsview extends CircularRing {

    /**
     * Null while turning; set by stopRotate and cleared only by startAnim, so it marks a fade
     * begun since the last start.
     */
    private ObjectAnimator mFadeAnimator;
    private OnAnimatorEndListner mOnAnimatorEndListner;

    public interface OnAnimatorEndListner {
        void animEnd();
    }

    public LoadingAnimsview(Context context) {
        super(context);
    }

    public LoadingAnimsview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAnimatorEndListner(OnAnimatorEndListner listener) {
        this.mOnAnimatorEndListner = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnim();
    }

    /** Turns again at full opacity, so a later stopRotate() fades it once more. */
    @Override
    public void startAnim() {
        super.startAnim();
        mFadeAnimator = null;
        setAlpha(1f);
    }

    public void stopRotate() {
        // A second call during or after the fade does nothing, so each fade reports animEnd at
        // most once.
        if (mFadeAnimator != null) {
            return;
        }
        mFadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        mFadeAnimator.setDuration(300);
        mFadeAnimator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after a cancel too, so this flag keeps a fade cut short
            // by stopAnim from reporting animEnd.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls the ring's own stopAnim, skipping this class's override, which would
                // cancel the animator that is just ending.
                LoadingAnimsview.super.stopAnim();
                if (!cancelled && mOnAnimatorEndListner != null) {
                    mOnAnimatorEndListner.animEnd();
                }
            }
        });
        mFadeAnimator.start();
    }

    @Override
    public void stopAnim() {
        if (mFadeAnimator != null) {
            // Cancelling still runs onAnimationEnd, which stops the ring but skips animEnd because
            // the flag is set.
            mFadeAnimator.cancel();
        }
        super.stopAnim();
    }
}
