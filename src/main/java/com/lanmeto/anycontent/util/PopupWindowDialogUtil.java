/*
 * Builds a wrap-content PopupWindow from a given layout, shows or hides its text and runs a
 * constant-rate animation on its loading image. getPopupwindow must be called first, since it sets
 * popupView, which init and closePopupWindowAnimation depend on. The layout must contain views
 * with the ids popuptext and loadingGif.
 */
package com.lanmeto.anycontent.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmeto.anycontent.R;

/**
 * 用弹出窗口实现(PopupWindow)的加载对话框
 */
public class PopupWindowDialogUtil {
    public static final int HIDE_TEXTVIEW = 0;
    public static final int SHOW_TEXTVIEW = 1;
    public String str;
    private TextView poptext;
    private LayoutInflater inflater;
    public View popupView = null;
    private PopupWindow mPopupWindow = null;
    private Context context;
    private ImageView loadingGif;

    public PopupWindowDialogUtil(Context context) {
        this.context = context;
    }

    /**
     * @param id     布局Id
     * @param str    提示文本
     * @param width  宽度（没用，弹窗自适应内容）
     * @param height 高度（没用，弹窗自适应内容）
     * @param type   是否显示提示文本 SHOW_TEXTVIEW / HIDE_TEXTVIEW
     * @return
     */
    public PopupWindow getPopupwindow(int id, String str, int width, int height, int type) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(id, null);
        // The last constructor argument requests focus, but setFocusable(false) below turns it off
        // again, so the popup does not take focus while it stays touchable.
        mPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setTouchable(true);
        this.str = str;
        init(type);
        return mPopupWindow;
    }

    public void init(int type) {
        poptext = (TextView) popupView.findViewById(R.id.popuptext);
        loadingGif = (ImageView) popupView.findViewById(R.id.loadingGif);
        // A type other than SHOW_TEXTVIEW or HIDE_TEXTVIEW leaves the text as the layout defines
        // it.
        if (type == SHOW_TEXTVIEW) {
            poptext.setText(str);
            poptext.setVisibility(View.VISIBLE);
        } else if (type == HIDE_TEXTVIEW) {
            poptext.setVisibility(View.GONE);
        }

        //加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
        // A linear interpolator keeps the animation's rate even from start to end.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        loadingGif.startAnimation(operatingAnim);
    }

    public void closePopupWindowAnimation() {
        // Stops the animation but leaves the window shown; dismissing it is up to whoever holds
        // the returned PopupWindow.
        loadingGif.clearAnimation();
    }
}
