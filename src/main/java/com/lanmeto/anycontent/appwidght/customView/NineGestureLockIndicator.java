/*
 * A small read-only preview of a nine-dot gesture pattern. The dots sit on a 3 by 3 grid whose
 * positions are computed on the first onDraw, using the size saved in onSizeChanged. Each dot
 * holds a row-major index from 0 to 8 and a state. setPassword marks the dots in a stored pattern
 * as checked and reset clears them, and both request a redraw. Drawing fills checked dots and
 * draws a ring for the others.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.lanmeto.anycontent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码指示器
 */
public class NineGestureLockIndicator extends View {

	public NineGestureLockIndicator(Context context) {
		this(context,null);
	}

	public NineGestureLockIndicator(Context context,AttributeSet attrs){
		this(context, attrs, 0);
	}

	public NineGestureLockIndicator(Context context,AttributeSet attrs,int defStyleAttr) {
		super(context,attrs,defStyleAttr);

		// Java runs the field initializers declared below before this body, so these attribute
		// values overwrite those defaults; if reading fails, the defaults stay. Radius and stroke
		// width default to 10 and 2 pixels.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGestureLockIndicator, defStyleAttr, 0);
		try {
			mColorUpRing=typedArray.getColor(1, Color.parseColor("#F1F1F1"));
			mColorOnRing=typedArray.getColor(0, Color.parseColor("#D02130"));
			mRadius=typedArray.getDimensionPixelSize(2,10);
			mUpStrokeWidth=typedArray.getDimensionPixelSize(3,2);
		}catch (Throwable e) {

		}finally {
			typedArray.recycle();
		}
	}

	/**
	 * These are instance ints; Point.state starts at 0, which equals STATE_NORMAL.
	 */
	public  int STATE_NORMAL = 0; // 初始状态
	public  int STATE_CHECK =1; // 选中

	private float width = 0;
	private float height = 0;

	private boolean isCache=false;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Point[][] mPoints = new Point[3][3];
	private List<Point> sPoints=new ArrayList<>();

	/**
	 * Extra margin added to the radius when placing the outer dots, which keeps each circle away
	 * from the view edges.
	 */
	float roundWidth=5;
	/** 点普通时的颜色 **/
	private int mColorUpRing=0xFFF1F1F1;
	/** 点选中时的颜色 **/
	private int mColorOnRing=0xFFD02130;
	/** 点的半径 **/
	private float mRadius=10;
	/** 点未选中的环的宽度 **/
	private int mUpStrokeWidth=2;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Positions depend on width and height, so they are built at draw time rather than in the
		// constructor. Once isCache is true, later size changes keep the first positions.
		if (!isCache) {
			initCache();
		}
		drawToCanvas(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
		super.onSizeChanged(w, h, oldw, oldh);

	}

	/**
	 * 创建9个点并设置位置
	 */
	private void initCache() {
		// With mRadius 10 and height 100, the rows sit at y 15, 50 and 85.
		float tempRadius=mRadius+roundWidth;

		mPoints[0][0]=new Point(getX(0),tempRadius);
		mPoints[0][1]=new Point(getX(1),tempRadius);
		mPoints[0][2]=new Point(getX(2),tempRadius);
		mPoints[1][0]=new Point(getX(0),height/2);
		mPoints[1][1]=new Point(getX(1),height/2);
		mPoints[1][2]=new Point(getX(2),height/2);
		mPoints[2][0]=new Point(getX(0),height-tempRadius);
		mPoints[2][1]=new Point(getX(1),height-tempRadius);
		mPoints[2][2]=new Point(getX(2),height-tempRadius);

		//设置密码的索引
		int k = 0;
		// Row-major numbering gives 0 to 2 for the top row, 3 to 5 for the middle and 6 to 8 for
		// the bottom, matching the ranges in setPassword.
		for (Point[] ps : mPoints) {
			for (Point p : ps) {
				p.index = k;
				k++;
			}
		}
		isCache=true;
	}

	/**
	 * 获取指定列的圆点中心x坐标: 0为左侧, 1为居中, 其余为右侧
	 */
	public float getX(int x) {

		// With mRadius 10, roundWidth 5 and width 100, the columns are at 15, 50 and 85.
		if(x==0){
			return (mRadius+roundWidth);
		}else if(x==1) {
			return width/2;
		}

		return (width - mRadius-roundWidth);
	}

	/**
	 * 画出所有的圆点
	 * @param canvas canvas
	 */
	private void drawToCanvas(Canvas canvas) {
		// The draw filter turns on anti-aliasing and bitmap filtering for everything drawn on this
		// canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);

		drawAllPoint(canvas);
	}

	/**
	 * 画出所有的圆点
	 * @param canvas
	 */
	private void drawAllPoint(Canvas canvas) {

		for (int i = 0; i < mPoints.length; i++) {
			for (int j = 0; j < mPoints[i].length; j++) {
				Point p = mPoints[i][j];
				// Points stay null until the first draw builds them.
				if (p != null) {
					if (p.state == STATE_CHECK) {
						onDrawOn(canvas, p);
					} else {
						onDrawUp(canvas, p);
					}
				}
			}
		}
	}

	/**
	 * 点被选中的效果
	 */
	private void onDrawOn(Canvas canvas, Point p) {
		// 画实心圆
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColorOnRing);
		canvas.drawCircle(p.x, p.y, mRadius, mPaint);
	}

	/**
	 * 点末被选中的效果
	 */
	private void onDrawUp(Canvas canvas, Point p) {
		// 画空心圆
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mColorUpRing);
		// The stroke width is set here on each call because onDrawOn uses the same Paint with the
		// FILL style.
		mPaint.setStrokeWidth(mUpStrokeWidth);
		canvas.drawCircle(p.x, p.y,mRadius, mPaint);
	}


	/**
	 * 重置手势
	 */
	public void reset() {
		for (int i = 0; i < mPoints.length; i++) {
			for (int j = 0; j < mPoints[i].length; j++) {
				final Point point = mPoints[i][j];
				// Before the first draw the grid is empty, so there is nothing to clear.
				if (point == null) continue;
				point.state = STATE_NORMAL;
			}
		}
		// postInvalidate may be called from any thread; the redraw runs on the UI thread.
		postInvalidate();
	}

  	/**
	 * 设置存储的手势密码
	 */
	public void setPassword(int[] password) {
		reset();
		// Each entry is a dot index: 4 maps to mPoints[1][1] and 7 to mPoints[2][1]. Indexes above
		// 8 are skipped, and a negative index throws ArrayIndexOutOfBoundsException. Before the
		// first draw, each looked-up point is still null, so the pattern is skipped and not
		// remembered.
		for (int i = 0; i < password.length; i++) {
			int index = password[i];
			Point point = null;
			if (index <=2) {
				point = mPoints[0][index];
			} else if (index <=5) {
				point = mPoints[1][index - 3];
			} else if (index <=8) {
				point = mPoints[2][index - 6];
			}
			if (point == null) continue;
			point.state = STATE_CHECK;
		}
		postInvalidate();
	}

	// 每个点的对象
	public class Point {
		public float x;
		public float y;
		public int index = 0;
		public int state = 0;

		public Point() {

		}

		public Point(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
}
