/*
 * Measures the children line by line against the available width, wrapping when the next child
 * plus the horizontal spacing would overflow, and adds up the line heights plus the vertical
 * spacing. onLayout repeats the same wrapping to place them. Both passes skip GONE children and
 * stop placing at mMaxLines, giving later children an empty frame at the origin.
 */
package com.lanmeto.anycontent.appwidght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next one does not fit
 * (tag rows). Children that would need more than maxLines lines are not shown.
 */
public class FlowLayout extends ViewGroup {

    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /**
     * Unlimited by default; a value of 0 measures no children and hides all of them.
     */
    private int mMaxLines = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no wrap limit, so all children go on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, lines = 0, usedWidth = 0, usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild takes this layout's padding off the parent spec before measuring each
            // child.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child starts a new line when it is the first one, or when the line already holds a
            // child and the spacing plus its width would pass maxWidth; a single child wider than
            // maxWidth still gets a line to itself. For example, with maxWidth 100, spacing 10 and
            // widths 40, 40, 30: 40+10+40 = 90 fits, and 90+10+30 = 130 wraps.
            if (lines == 0 || (lineWidth > 0 && lineWidth + mHorizontalSpacing + w > maxWidth)) {
                // Reaching a line past the limit stops measuring, so the children after it add
                // nothing to the size.
                if (lines == mMaxLines) {
                    break;
                }
                // The previous line's height plus the spacing is added only when a further line
                // begins; the last line's height is added after the loop.
                usedHeight += lines == 0 ? 0 : lineHeight + mVerticalSpacing;
                lines++;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += mHorizontalSpacing + w;
                lineHeight = Math.max(lineHeight, h);
            }
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // With no visible children lineHeight stays 0, so only the padding is measured.
        usedHeight += lineHeight;
        // resolveSize caps the wanted size at an AT_MOST limit and returns the given size for
        // EXACTLY.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in local coordinates, taken from the actual width, which can differ from the
        // measured content width.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap rule as onMeasure: x past the left padding means the line already holds a
            // child, and x already includes the spacing added after that child.
            if (lines == 0 || (x > getPaddingLeft() && x + w > maxRight)) {
                if (lines > 0) {
                    y += lineHeight + mVerticalSpacing;
                }
                lines++;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            // Children past the last allowed line get a zero-size frame, so they stay attached but
            // draw nothing.
            if (lines > mMaxLines) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
