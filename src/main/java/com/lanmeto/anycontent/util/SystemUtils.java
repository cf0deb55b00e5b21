/*
 * Static queries on device and process state, built on the platform's PowerManager and
 * ActivityManager services.
 */
package com.lanmeto.anycontent.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

import java.util.List;

public class SystemUtils {
	private SystemUtils() {
	}

	/**
	 * 判断屏幕是否亮着.
	 * 
	 * @param context
	 * @return true：屏幕亮；false：屏幕暗（即被锁了），设备处于待机状态。
	 */
	public static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();
	}

	/**
	 * 判断是否处于后台.
	 */
	public static boolean isAppBackground(Context context) {
		// Finds the first running process named after the package. Any importance other than
		// foreground counts as background. A null process list or no match returns false.
		boolean isAtBackground = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(context.getPackageName())) {
					// 程序处于后台
					if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						isAtBackground = true;
					}
					break;
				}
			}
		}
		return isAtBackground;
	}
}
