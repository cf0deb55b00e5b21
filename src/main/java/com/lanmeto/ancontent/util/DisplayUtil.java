/*
 * Adds to the anycontent DisplayUtil a lookup of the current display size in pixels, read from the
 * context's resources.
 */
package com.lanmeto.ancontent.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算：在 anycontent.util.DisplayUtil 之外加上取屏幕像素
 */
public class DisplayUtil extends com.lanmeto.anycontent.util.DisplayUtil {

	/**
	 * 屏幕宽高（像素），[0] 为宽，[1] 为高
	 */
	public static int[] getScreenPx(Context context) {
		// The metrics follow the current orientation, so the two values swap after a rotation.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
