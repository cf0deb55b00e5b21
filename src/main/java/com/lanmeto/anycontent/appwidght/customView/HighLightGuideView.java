/*
 * Guide overlay built from holes over views. Each HoleBean reads its view's screen bounds on
 * demand, and HighLightHoleView turns them into one even-odd path. That path dims the whole
 * overlay except those areas. setHoleView sets the list and recycler empties it.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Parts of the newbie guides: a dark overlay with transparent holes over the views being
 * introduced (HighLightHoleView), and the description of one hole (HoleBean).
 */
public class HighLightGuideView {

    /**
     * A view to leave uncovered. shape 0 is a circle around the view, any other value its
     * rectangle with rounded corners.
     */
    public static class HoleBean {
        private final View mView;
        private final int mShape;

        public HoleBean(View view, int shape) {
            this.mView = view;
            this.mShape = shape;
        }

        /**
         * The view's current bounds in screen coordinates.
         */
        public RectF getRectF() {
            int[] location = new int[2];
            mView.getLocationOnScreen(location);
            // Read at every call, so a hole follows its view if it moves between draws.
            return new RectF(location[0], location[1], location[0] + mView.getWidth(), location[1] + mView.getHeight());
        }
    }

    /**
     * Full-window overlay, dimmed everywhere but the holes. Hint views are added as children and
     * drawn over the dim.
     */
    public static class HighLightHoleView extends RelativeLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final List<HoleBean> mHoles = new ArrayList<>();

        public HighLightHoleView(Context context) {
            super(context);
            mPaint.setColor(0xB3000000);
            // With even-odd fill, area covered by the full rectangle and one hole counts twice and
            // stays unpainted; where two holes overlap it counts three times and is dimmed again.
            mPath.setFillType(Path.FillType.EVEN_ODD);
        }

        public void setHoleView(List<HoleBean> holes) {
            mHoles.clear();
            // Entries are copied into this list, so later changes to the caller's list do not
            // reach the overlay.
            mHoles.addAll(holes);
            invalidate();
        }

        /**
         * Lets go of the views the holes point at.
         */
        public void recycler() {
            // The next draw has no holes and dims everything.
            mHoles.clear();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int[] origin = new int[2];
            getLocationOnScreen(origin);
            float margin = 4 * getResources().getDisplayMetrics().density;
            mPath.reset();
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (HoleBean hole : mHoles) {
                RectF rect = hole.getRectF();
                // Converts screen coordinates to this view's, since the overlay need not start at
                // the screen origin.
                rect.offset(-origin[0], -origin[1]);
                // A negative inset grows each hole by 4dp on every side.
                rect.inset(-margin, -margin);
                if (hole.mShape == 0) {
                    // The radius is half the longer side, so a 100x40 view at density 1, grown to
                    // 108x48, gets a circle of radius 54.
                    mPath.addCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, Path.Direction.CW);
                } else {
                    mPath.addRoundRect(rect, margin * 2, margin * 2, Path.Direction.CW);
                }
            }
            canvas.drawPath(mPath, mPaint);
            // Children draw after the dim, so hint views stay on top of it.
            super.dispatchDraw(canvas);
        }
    }
}
