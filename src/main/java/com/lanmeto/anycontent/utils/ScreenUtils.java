/*
 * Shows or hides the soft keyboard for an EditText by passing straight to the input-method helpers
 * inherited through SystemUtil; hiding also needs a Context.
 */
package com.lanmeto.anycontent.utils;

import android.content.Context;
import android.widget.EditText;

import com.lanmeto.anycontent.util.common.SystemUtil;

/**
 * 软键盘的显示与隐藏
 */
public class ScreenUtils extends SystemUtil {

	public static void showSoftInput(EditText editText) {
		showTheInputMethodManager(editText);
	}

	public static void hideSoftInput(EditText editText, Context context) {
		hideInputMethodManager(editText, context);
	}
}
