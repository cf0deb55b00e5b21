/*
 * Draws a four-step font size picker as a row of circles joined by gray lines, each with a caption
 * drawn at its own text size, and reports taps through ISetFontSizeListner. onDraw recomputes the
 * four centre points from the current view size. It then draws lines, captions and circles in that
 * order with one shared Paint, so each step sets the paint state it needs. currentType holds the
 * selected index 0 to 3. A tap changes it, schedules a redraw and passes the same index to the
 * listener.
 */
package com.lanmeto.anycontent.appwidght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.util.DisplayUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;

public class ChangeFontCustomView extends ImageView {

	private Context context;
	// center1-小的中点 center2-中等的中点 center3-大的中点 center4-超大的中点
	private float center1[] = new float[2], center2[] = new float[2], center3[] = new float[2], center4[] = new float[2];

	public static final int STROKE = 0;
	public static final int FILL = 1;
	/**
	 * Holds the selected step, 0 to 3. It starts at FILL, which equals 1, so the medium step is
	 * selected until something else is set.
	 */
	private int currentType = FILL;// 当前选中的字体大小 0小 1中等 2大 3超大

	private float bigRadius;		//	选中圆圈的半径
	private float smallRadius;		//	未选中圆圈的半径
	private float marginRight;		//	最后圆点到右边的距离
	private float textCircle_margin;//	字体和圆圈的距离

	private float small_tSize;		//小的字体大小
	private float normal_tSize;		//中等的字体大小
	private float big_tSize;		//大的字体大小
	private float super_tSize;		//超大的字体大小

	private Paint paint;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int roundColor, roundProgressColor;
	private int grayColor = Color.argb(0xFF, 0xAC, 0xAC, 0xAC);
	private int grayColorLine = Color.argb(0xFF, 0xE5, 0xE5, 0xE5);

	public ChangeFontCustomView(Context context) {
		this(context, null);
	}

	public ChangeFontCustomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * textColor colours the selected caption and circle, and defaults to the main_red colour.
	 * roundWidth keeps its 1 dp value unless the round_width attribute overrides it.
	 */
	public ChangeFontCustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		float scale = SystemUtil.getScale(context);
		bigRadius = DisplayUtil.dip2px(6f, scale);
		smallRadius = DisplayUtil.dip2px(4f, scale);
		marginRight = DisplayUtil.dip2px(25f, scale);
		textCircle_margin = DisplayUtil.dip2px(23f, scale);

		small_tSize = DisplayUtil.sp2px(11f, scale);
		normal_tSize = DisplayUtil.sp2px(15f, scale);
		big_tSize = DisplayUtil.sp2px(20f, scale);
		super_tSize = DisplayUtil.sp2px(26f, scale);

		roundWidth = DisplayUtil.dip2px(1f, scale);

		paint = new Paint();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		// 获取自定义属性和默认值
		int colors = context.getResources().getColor(R.color.main_red);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_text_color, colors);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_text_size, 30);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_round_width, roundWidth);

		mTypedArray.recycle();
	}

	public ISetFontSizeListner setFontSizeListner;

	public interface ISetFontSizeListner {
		public void setFontSize(int selected);
	}

	public ISetFontSizeListner getSetFontSizeListner() {
		return setFontSizeListner;
	}

	public void setSetFontSizeListner(ISetFontSizeListner setFontSizeListner) {
		this.setFontSizeListner = setFontSizeListner;
	}

	public float getBigRadius() {
		return bigRadius;
	}

	public void setBigRadius(float bigRadius) {
		this.bigRadius = bigRadius;
	}

	public int getCurrentType() {
		return currentType;
	}

	/**
	 * Only stores the value and does not invalidate, so the new selection appears at the next
	 * redraw. A value outside 0 to 3 draws every step as unselected.
	 */
	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	public int getGrayColor() {
		return grayColor;
	}

	public void setGrayColor(int grayColor) {
		this.grayColor = grayColor;
	}

	public int getGrayColorLine() {
		return grayColorLine;
	}

	public void setGrayColorLine(int grayColorLine) {
		this.grayColorLine = grayColorLine;
	}

	/**
	 * 设置圆点的位置
	 *
	 * @param width
	 *            控件宽度，减去 marginRight 后按 1/3 分段放置圆点
	 * @param height
	 *            控件高度，圆点纵坐标为 height - bigRadius*2.5/2
	 */
	private void setCenterPoint(int width, int height) {
		// Steps two to four are spaced over the width minus marginRight. With width 400 and
		// marginRight 50 (pixels), totolLength is 350, which puts their x at about 116.7, 233.3
		// and 350. The first step sits at bigRadius + smallRadius rather than 0, so even its
		// selected circle lies fully inside the left edge.
		float totolLength = width - marginRight;

		center1[0] = bigRadius + smallRadius;
		// All four centres share one y, bigRadius * 1.25 above the bottom. With height 100 and
		// bigRadius 12 that y is 85.
		center1[1] = (float) (height - bigRadius * 2.5 / 2.0);

		center2[0] = totolLength / 3.0f;
		center2[1] = (float) (height - bigRadius * 2.5 / 2.0);

		center3[0] = 2.0f * totolLength / 3.0f;
		center3[1] = (float) (height - bigRadius * 2.5 / 2.0);

		center4[0] = 3.0f * totolLength / 3.0f;
		center4[1] = (float) (height - bigRadius * 2.5 / 2.0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Centres are recomputed from getWidth and getHeight on every draw, so they always match
		// the current size.
		setCenterPoint(getWidth(), getHeight());

		// The lines use whatever stroke width and style the previous frame's drawCircle left on
		// the shared paint. Each line runs from one centre plus smallRadius to the next centre
		// minus smallRadius, so it meets the edge of an unselected circle.
		paint.setColor(grayColorLine);
		canvas.drawLine(center1[0] + smallRadius, center1[1], center2[0] - smallRadius, center1[1], paint);
		canvas.drawLine(center2[0] + smallRadius, center1[1], center3[0] - smallRadius, center1[1], paint);
		canvas.drawLine(center3[0] + smallRadius, center1[1], center4[0] - smallRadius, center1[1], paint);
		// Circles are drawn last, so a selected, filled, larger circle covers the ends of the
		// lines beside it.
		drawText(canvas);
		drawCircle(canvas);

		// A new listener replaces the previous one on every draw. It reads the centre arrays, so
		// the hit zones follow the most recently drawn layout.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isCurrent = false;
				float currentX = event.getX();
				event.getY();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:{
						// On ACTION_DOWN the result is true only inside a hit zone, so the view
						// goes on receiving the gesture only when the press starts on a step. Each
						// zone spans 3 * bigRadius on either side of a centre. The first zone also
						// takes everything to its left and the last everything to its right, while
						// presses in the gaps return false.
						if (currentX < center1[0] + bigRadius * 3) {
							isCurrent = true;
						} else if (currentX > center2[0] - bigRadius * 3 && currentX < center2[0] + bigRadius * 3) {
							isCurrent = true;
						} else if (currentX > center3[0] - bigRadius * 3 && currentX < center3[0] + bigRadius * 3) {
							isCurrent = true;
						} else if (currentX > center4[0] - bigRadius * 3) {
							isCurrent = true;
						}
					}
						break;
					case MotionEvent.ACTION_UP:{
						// The step is chosen from the x of the release, not of the press, so a
						// drag that ends on another step selects that one.
						if (currentX < center1[0] + bigRadius * 3) {
							isCurrent = true;
							currentType = 0;
							// postInvalidate schedules onDraw, which repaints the captions and
							// circles for the new currentType.
							postInvalidate();
							setFontSizeListner.setFontSize(0);
						} else if (currentX > center2[0] - bigRadius * 3 && currentX < center2[0] + bigRadius * 3) {
							isCurrent = true;
							currentType = 1;
							postInvalidate();
							setFontSizeListner.setFontSize(1);
						} else if (currentX > center3[0] - bigRadius * 3 && currentX < center3[0] + bigRadius * 3) {
							isCurrent = true;
							currentType = 2;
							postInvalidate();
							setFontSizeListner.setFontSize(2);
						} else if (currentX > center4[0] - bigRadius * 3) {
							isCurrent = true;
							currentType = 3;
							postInvalidate();
							setFontSizeListner.setFontSize(3);
						}
					}
						break;
				}
				return isCurrent;
			}
		});
	}

	/**
	 * 设置字体
	 */
	public void drawText(Canvas canvas) {
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		paint.setTextAlign(Paint.Align.CENTER);// 设置文字居中
		paint.setStrokeWidth(0); // 设置画笔宽度为0
		paint.setStyle(Paint.Style.FILL); // drawCircle leaves the paint stroking
		paint.setColor(grayColor);
		paint.setTextSize(small_tSize); // 设置字体大小
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

		// Each caption is drawn in textColor when its index matches currentType and in grayColor
		// otherwise. It is centred on its step's x, with its baseline textCircle_margin above the
		// circle's y.
		if (currentType == 0) {
			paint.setColor(textColor);
		} else {
			paint.setColor(grayColor);
		}
		paint.setTextSize(small_tSize);
		canvas.drawText(ValuesUtil.getString(R.string.collection_font_small, context), center1[0],
				(float) (center1[1] - textCircle_margin), paint);
		if (currentType == 1) {
			paint.setColor(textColor);
		} else {
			paint.setColor(grayColor);
		}
		paint.setTextSize(normal_tSize);
		canvas.drawText(ValuesUtil.getString(R.string.collection_font_normal, context), center2[0],
				(float) (center2[1] - textCircle_margin), paint);
		if (currentType == 2) {
			paint.setColor(textColor);
		} else {
			paint.setColor(grayColor);
		}
		paint.setTextSize(big_tSize);
		canvas.drawText(ValuesUtil.getString(R.string.collection_font_big, context), center3[0],
				(float) (center3[1] - textCircle_margin), paint);
		if (currentType == 3) {
			paint.setColor(textColor);
		} else {
			paint.setColor(grayColor);
		}
		paint.setTextSize(super_tSize);
		canvas.drawText(ValuesUtil.getString(R.string.collection_font_large, context), center4[0],
				(float) (center4[1] - textCircle_margin), paint);
	}
	
	/**
	 * 设置圆圈（选中实心，未选中灰色空心）
	 */
	public void drawCircle(Canvas canvas) {
		paint.setColor(grayColorLine);
		paint.setStyle(Paint.Style.STROKE);
		// 设置空心效果
		paint.setStrokeWidth(roundWidth);
		// The selected step is drawn FILL_AND_STROKE in textColor at bigRadius. Every other step
		// is a grayColorLine outline at smallRadius, stroked with roundWidth.
		if (currentType == 0) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(textColor);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(grayColorLine);
		}
		canvas.drawCircle(center1[0], center1[1], (currentType == 0) ? bigRadius : smallRadius, paint);
		if (currentType == 1) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(textColor);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(grayColorLine);
		}
		canvas.drawCircle(center2[0], center2[1], (currentType == 1) ? bigRadius : smallRadius, paint);
		if (currentType == 2) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(textColor);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(grayColorLine);
		}
		canvas.drawCircle(center3[0], center3[1], (currentType == 2) ? bigRadius : smallRadius, paint);
		if (currentType == 3) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(textColor);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(grayColorLine);
		}
		canvas.drawCircle(center4[0], center4[1], (currentType == 3) ? bigRadius : smallRadius, paint);
	}

}
