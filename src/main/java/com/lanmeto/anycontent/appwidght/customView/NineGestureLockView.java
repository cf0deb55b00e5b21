/*
 * Pattern pad where touch events collect point indexes into mSelected, onDraw paints from that
 * list, and finishPattern reports it on finger lift. onSizeChanged lays out a square grid of three
 * cells per side, centred in the view. centerX, centerY and pointAt all derive from that grid. A
 * posted runnable clears the pattern 500 ms after it ends, and a new touch cancels that pending
 * clear.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture-lock pad. Points are numbered 0 to 8 row by row, as in NineGestureLockIndicator.
 * When the finger lifts, the pattern goes to OnCompleteListener as the string of its indexes
 * ("0125") and as an array, or, with fewer than PASSWORD_MIN_LENGTH points, onPasswordIsShort is
 * called instead. The pad clears itself shortly after.
 */
public class NineGestureLockView extends View {

    private static final int PASSWORD_MIN_LENGTH = 4;
    private static final int COLOR_NORMAL = 0xFFD1D1D1;
    private static final int COLOR_SELECTED = 0xFFD02130;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> mSelected = new ArrayList<>();
    /**
     * mCell is one cell's side; mLeft and mTop are the grid's offset inside the view.
     */
    private float mCell, mLeft, mTop;
    private float mTouchX, mTouchY;
    private boolean mDrawing;
    private OnCompleteListener mOnCompleteListener;

    /**
     * Removed on ACTION_DOWN so a pending clear cannot wipe a pattern the user has just begun.
     */
    private final Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            mSelected.clear();
            invalidate();
        }
    };

    public interface OnCompleteListener {
        void onComplete(String password, int[] indexs);

        void onPasswordIsShort(int passwordMinLength);
    }

    public NineGestureLockView(Context context) {
        super(context);
    }

    public NineGestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.mOnCompleteListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For 900x1200: cell 300, left 0, top 150, so the grid sits in the middle of the taller
        // side.
        mCell = Math.min(w, h) / 3f;
        mLeft = (w - mCell * 3) / 2;
        mTop = (h - mCell * 3) / 2;
    }

    private float centerX(int index) {
        // Column is index % 3 and row index / 3; index 5 gives column 2, row 1, so x = 0 + 300 *
        // 2.5 = 750 and y = 150 + 300 * 1.5 = 600 in that example.
        return mLeft + mCell * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return mTop + mCell * (index / 3 + 0.5f);
    }

    /**
     * Index of the point under (x, y), or -1.
     */
    private int pointAt(float x, float y) {
        // A hit radius of 0.3 cell is under half a cell, so hit circles never overlap and at most
        // one index matches.
        float radius = mCell * 0.3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    private void select(int index) {
        // The -1 from pointAt and already taken points are ignored, so each point appears at most
        // once.
        if (index < 0 || mSelected.contains(index)) {
            return;
        }
        if (!mSelected.isEmpty()) {
            // A line straight over a middle point (0 to 2, 0 to 8...) takes that point too.
            int last = mSelected.get(mSelected.size() - 1);
            // Even row and column sums mean the midpoint of last and index is a grid point; 0 to 1
            // has column sum 1, so there is no middle.
            if ((last / 3 + index / 3) % 2 == 0 && (last % 3 + index % 3) % 2 == 0) {
                // For 0 to 8: rows 0+2, columns 0+2, middle = 1 * 3 + 1 = 4; for 0 to 6 it is 1 *
                // 3 + 0 = 3.
                int middle = (last / 3 + index / 3) / 2 * 3 + (last % 3 + index % 3) / 2;
                if (!mSelected.contains(middle)) {
                    mSelected.add(middle);
                }
            }
        }
        mSelected.add(index);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mResetRunnable);
                mSelected.clear();
                // MOVE selects points only after a DOWN on this view has set this flag.
                mDrawing = true;
                select(pointAt(mTouchX, mTouchY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrawing) {
                    select(pointAt(mTouchX, mTouchY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDrawing) {
                    mDrawing = false;
                    // UP and CANCEL both end the pattern; clearing the flag first stops a second
                    // finish from a later event.
                    finishPattern();
                }
                break;
        }
        // Redrawing on every event keeps the trailing line under the finger.
        invalidate();
        // Returning true keeps MOVE and UP events coming to this view.
        return true;
    }

    private void finishPattern() {
        if (mSelected.isEmpty()) {
            // A touch that hit no point reports nothing and posts no clear.
            return;
        }
        if (mOnCompleteListener != null) {
            if (mSelected.size() < PASSWORD_MIN_LENGTH) {
                mOnCompleteListener.onPasswordIsShort(PASSWORD_MIN_LENGTH);
            } else {
                // Indexes are joined as digits, so [0, 4, 8, 5] gives "0485".
                StringBuilder password = new StringBuilder();
                int[] indexs = new int[mSelected.size()];
                for (int i = 0; i < indexs.length; i++) {
                    indexs[i] = mSelected.get(i);
                    password.append(indexs[i]);
                }
                mOnCompleteListener.onComplete(password.toString(), indexs);
            }
        }
        // The clear is posted even without a listener, so the drawn pattern always goes away.
        postDelayed(mResetRunnable, 500);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = mCell * 0.3f;
        // Strokes scale with the cell; the + 1 keeps them at least 1 px on small views.
        mPaint.setStrokeWidth(mCell * 0.02f + 1);
        for (int i = 0; i < 9; i++) {
            boolean selected = mSelected.contains(i);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(centerX(i), centerY(i), radius, mPaint);
            if (selected) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), radius / 3, mPaint);
            }
        }
        mPaint.setColor(COLOR_SELECTED);
        mPaint.setStrokeWidth(mCell * 0.03f + 1);
        for (int i = 1; i < mSelected.size(); i++) {
            int from = mSelected.get(i - 1), to = mSelected.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mPaint);
        }
        if (mDrawing && !mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            // Trailing segment from the last point to the finger, drawn only while the finger is
            // down.
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mPaint);
        }
    }
}
