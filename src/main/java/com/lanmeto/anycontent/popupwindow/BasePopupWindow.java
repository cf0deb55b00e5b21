/*
 * A PopupWindow subclass that remembers a Context and adds helpers for the activity under the
 * popup. closeDialog dismisses only while showing. setAlpha and setBackColor change the activity's
 * window attributes, and do nothing for a non-Activity context.
 */
package com.lanmeto.anycontent.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow base of the app's popups. setAlpha and setBackColor darken the activity under the
 * popup (call them with 1 again on dismiss).
 */
public class BasePopupWindow extends PopupWindow {

    protected Context mContext;

    public BasePopupWindow(Context context) {
        super(context);
        this.mContext = context;
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // This constructor takes its context from the content view.
        this.mContext = contentView.getContext();
    }

    public void closeDialog() {
        // Avoids calling dismiss on a popup that is not showing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Opacity of the activity's window, 0 to 1 (1 is opaque).
     */
    public void setAlpha(float alpha, Context context) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Example: 0.5 makes the activity half transparent; 1 restores it.
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }

    /**
     * Below 1, what lies behind the activity's window is dimmed by 1 - value, so a translucent
     * window (setAlpha) shows dark; 1 ends the dimming.
     */
    public void setBackColor(float value, Context context) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (value < 1f) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Example: value 0.6 gives a dim amount of 0.4; values above 1 also clear the
                // dimming.
                lp.dimAmount = 1f - value;
                window.setAttributes(lp);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }
}
