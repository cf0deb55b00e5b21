/*
 * Abstract activity base: each subclass gets the shared ImageLoader instance, and its iniView runs
 * during onCreate.
 */
package com.lanmeto.anycontent;

import android.app.Activity;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 旧版界面的基类：提供图片加载器，子类在 iniView() 中初始化界面。
 */
public abstract class BaseActivity extends Activity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so iniView can call setContentView and look up views.
		iniView();
	}

	abstract void iniView();
}
