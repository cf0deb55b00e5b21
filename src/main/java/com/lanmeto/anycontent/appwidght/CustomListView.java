/*
 * A ListView that measures itself tall enough for all its rows and lets its parents take over
 * drags, so it can sit inside a scrolling container.
 */
package com.lanmeto.anycontent.appwidght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView{

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Measure with an unbounded height so all rows show inside a scrolling parent
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec,
		// so with AT_MOST the list reports the full height of its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST));
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_MOVE:
			// Each move clears any earlier disallow request, so ancestors may intercept the drag
			// again.
			requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

}
