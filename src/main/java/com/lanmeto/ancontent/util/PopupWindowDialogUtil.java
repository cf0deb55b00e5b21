/*
 * Builds a non-focusable popup from an inflated layout that shows an optional message and a
 * loading animation. getPopupwindow must run first: it inflates popupView and stores the message
 * in str, then init finds the text and image views inside that view. Calling init or
 * closePopupWindow earlier hits a null view.
 */
package com.lanmeto.ancontent.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.lanmeto.anycontent.R;

public class PopupWindowDialogUtil {
	
	private Context context;
	
	public View popupView = null;
	private LayoutInflater inflater;
	private PopupWindow mPopupWindow = null;
	private ImageView loadingGif;
	private TextView poptext;
	public String str;
	public GifView gf1;
	public static final int SHOW_TEXTVIEW=1;
	public static final int HIDE_TEXTVIEW=0;
	public PopupWindowDialogUtil(Context context){
		this.context=context;
	}
	
	
	public void init(int type) {
		poptext = (TextView) popupView.findViewById(R.id.popuptext);
		loadingGif = (ImageView) popupView.findViewById(R.id.loadingGif);

		// Only the two constants change visibility; any other type leaves the text view as the
		// layout defines it.
		if(type==SHOW_TEXTVIEW){
			poptext.setText(str);
			poptext.setVisibility(View.VISIBLE);
		}else if(type==HIDE_TEXTVIEW){
			poptext.setVisibility(View.GONE);
		}
		

		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.tip);
		// A linear interpolator keeps the animation at a constant rate.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		loadingGif.startAnimation(operatingAnim);


	}

	
	public void closePopupWindow() {
		// This stops the animation only; the window stays shown until the returned PopupWindow is
		// dismissed.
		loadingGif.clearAnimation();
	}

	public PopupWindow getPopupwindow(int id, String msg,
			int width, int height, int type) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		popupView = inflater.inflate(id, null);

		// width and height are not applied; the popup always wraps its content
		mPopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(false);
		mPopupWindow.setTouchable(true);

		this.str = msg;

		init(type);

		return mPopupWindow;
	}
}
