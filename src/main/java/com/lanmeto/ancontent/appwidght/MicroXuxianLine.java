/*
 * Draws a dashed grey horizontal stroke along the top edge of this LinearLayout. The stroke spans
 * the full screen width from DisplayUtil.getScreenPx instead of the view's own width. The
 * constructors only keep the context that this screen-width lookup needs.
 */
package com.lanmeto.ancontent.appwidght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanmeto.ancontent.util.DisplayUtil;

public class MicroXuxianLine extends LinearLayout {

	private final String namespace = "http://com.smartmap.driverbook";
	private float endX;
	private float endY;
	private float startX;
	private float startY;
	private Context context;
	// 矩形
	private Rect mRect;

	public MicroXuxianLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MicroXuxianLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MicroXuxianLine(Context context) {
		super(context);
		this.context = context;

	}

	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		Paint paint = new Paint();
		float lHeight = this.getHeight();

		paint.setStyle(Paint.Style.STROKE);// 不填充
		paint.setStrokeWidth(20);// 线的宽度
		// The grey is drawn at alpha 209, so the stroke is slightly see-through.
		paint.setColor(Color.argb(209, 209, 209, 209));

		Path path = new Path();// 本SVG指令集
		// The path runs at y = 0 with a stroke 20 wide, so half of the stroke lies above the
		// view's top edge.
		path.moveTo(0, 0);
		path.lineTo(DisplayUtil.getScreenPx(context)[0], 0);
		// 覆盖3与3之间，前3画出来，后面空出来,多少个控制几条虚线
		PathEffect effects = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 10);// 线间距
		// The pattern alternates 3 pixels drawn and 3 pixels skipped, with a total length of 12.
		// The phase of 10 shifts where along that pattern the line begins.
		paint.setPathEffect(effects);

		canvas.drawPath(path, paint);

	}

}
