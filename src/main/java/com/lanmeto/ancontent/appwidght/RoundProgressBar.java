/*
 * Adds nothing to the anycontent RoundProgressBar: both constructors only forward their arguments,
 * so all drawing and behaviour come from the parent class.
 */
package com.lanmeto.ancontent.appwidght;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，与 anycontent.appwidght.RoundProgressBar 相同
 */
public class RoundProgressBar extends com.lanmeto.anycontent.appwidght.RoundProgressBar {

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
