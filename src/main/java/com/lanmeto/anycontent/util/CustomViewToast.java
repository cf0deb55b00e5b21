/*
 * Shows an icon and text in a custom layout, using one shared Toast placed with a chosen gravity.
 */
package com.lanmeto.anycontent.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;

public class CustomViewToast {
	private static Toast t;

	/**
	 * synchronized keeps two threads from creating separate instances at once; the context from
	 * the first call is the one kept.
	 */
	public static synchronized Toast getInstance(Context context) {
		if (t == null) {
			t = new Toast(context);
		}
		return t;
	}

	/**
	 * 中间toast
	 * 
	 * @param context
	 * @param text
	 * @param drawable
	 */
	public static void toastCenter(Context context, String text, int drawable) {
		CustomViewToast.toast(context, text, drawable, Gravity.CENTER);
	}

	public static void toast(Context context, String text, int drawable,
			int gravity) {
		Toast t = getInstance(context);
		// A fresh view is inflated on every call and replaces the toast's previous view.
		View v = View.inflate(context, R.layout.item_selft_image_oast, null);

		t.setView(v);
		ImageView iv_toast_icon = (ImageView) v.findViewById(R.id.iv_toast_icon);
		TextView tv_toast_text = (TextView) v.findViewById(R.id.tv_toast_text);

		iv_toast_icon.setImageResource(drawable);
		tv_toast_text.setText(TextUtils.isEmpty(text) ? "" : text);

		t.setDuration(Toast.LENGTH_SHORT);
		// Offsets are zero, so the toast sits exactly at the given gravity.
		t.setGravity(gravity, 0, 0);
		t.show();
	}

}
