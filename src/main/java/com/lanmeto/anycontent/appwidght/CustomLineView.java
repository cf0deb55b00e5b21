/*
 * Draws a filled circle at the centre whose radius is 70% of half the smaller side, then up to
 * five stroked rings in the band between that circle and the edge. The colour and ring count are
 * fields, and changing either redraws the view.
 */
package com.lanmeto.anycontent.appwidght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 按住说话按钮背后的圆：setCricleColor 设圆的颜色，drawLines(n) 在圆外画 n 道声波圈（0 为不画）
 */
public class CustomLineView extends View {

	private static final int MAX_LINES = 5;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCircleColor = Color.GRAY;
	private int mLines;

	public CustomLineView(Context context) {
		super(context);
	}

	public CustomLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCricleColor(int color) {
		mCircleColor = color;
		invalidate();
	}

	public void drawLines(int lines) {
		// Clamps to 0..5, so drawLines(8) draws five rings and a negative count draws none.
		mLines = Math.max(0, Math.min(lines, MAX_LINES));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float maxRadius = Math.min(cx, cy);
		float radius = maxRadius * 0.7f;
		mPaint.setColor(mCircleColor);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(cx, cy, radius, mPaint);

		// The band outside the circle is split into five equal slots, and ring i sits in the
		// middle of slot i. For a 200 px square: maxRadius 100, radius 70, gap 6, ring 1 at radius
		// 73, stroke width 2.
		float gap = (maxRadius - radius) / MAX_LINES;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(Math.max(1f, gap / 3));
		for (int i = 1; i <= mLines; i++) {
			canvas.drawCircle(cx, cy, radius + i * gap - gap / 2, mPaint);
		}
	}
}
