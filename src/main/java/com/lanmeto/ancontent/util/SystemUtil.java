/*
 * Small device helpers for display density, the soft keyboard, the app version, clipboard text and
 * deletion of a cache folder. Only clearCache uses instance state, and it needs the Context
 * constructor when external storage is not mounted, because the no-argument constructor leaves
 * context null.
 */
package com.lanmeto.ancontent.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

public class SystemUtil {

	private Context context;
	private File cacheDir;
	public SystemUtil(){
		
	}
	
	public SystemUtil(Context context){
		this.context = context;
	}
	
	/**
	 * 获取当前手机分辩效率，需要适应dip单位，达到和dip 去相乘,这样就可以做到和手机相适应
	 * @return
	 */
	public static float getScale(Context context){
		// Density converts dp to pixels: at 2.0, 10dp is 20 pixels.
		final float scale = context.getResources().getDisplayMetrics().density;
		return scale;
	}
	
	/**
	 * 显示手机的软键盘
	 */
	public static void showTheInputMethodManager(EditText editText){
		InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so calling this while the keyboard is up hides
		// it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 隐藏手机的软键盘
	 */
	public static void hideInputMethodManager(EditText editText, Context cx){
		InputMethodManager imm = (InputMethodManager)cx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 当前应用程序的上下文版本信息
	 * @param context
	 * 
	 */
	public static int getVersion(Context context){
		int versionCode = 0;
		try {
			//获取具体的包管理器
			PackageManager packageManager = context.getPackageManager();
			//通过包管理器获取指定包名的包信息,包括（版本信息，权限信息等等）
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			 String versionName = packageInfo.versionName;
             versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns 0 when the package lookup fails.
		return versionCode;
	}

	public static String getClipboarManagerData(Context context){
		String clipString = "";
		//获取剪贴板管理器：  
		ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);   
		// 获取剪贴板中的ClipData
		ClipData cd = cm.getPrimaryClip();
		if(null!=cd){
			try {
				// Only the first clip item is read; a clip without text makes getText return null,
				// and the caught exception yields an empty string.
				clipString = cd.getItemAt(0).getText().toString();
			} catch (Exception e) {
				return clipString;
			}
		}
		return clipString;
	}

	public static void clearClipboarManagerData(Context context){
		//获取剪贴板管理器：  
		ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);   
		cm.setText("");
	}
	
	/**
	 * 清理本地缓存
	 */
	public  void clearCache(String dirName){
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			// When storage is mounted, dirName is resolved under the external storage root;
			// otherwise the app's internal cache directory is cleared and dirName is ignored.
			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(),dirName);
		}else{
			cacheDir = context.getCacheDir();
		}
		if(cacheDir.exists()){
			deleteDir(cacheDir);
		}
	}

	private static void deleteDir(File dir){
		// listFiles returns null for a plain file, so files go straight to delete. A directory is
		// emptied first, since a non-empty one cannot be deleted.
		File[] files = dir.listFiles();
		if(files != null){
			for(File f : files){
				deleteDir(f);
			}
		}
		dir.delete();
	}
}
