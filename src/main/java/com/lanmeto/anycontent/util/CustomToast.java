/*
 * Shows short text in one shared custom toast and cancels it through a handler after a
 * caller-chosen number of milliseconds, rather than the system toast length.
 */
package com.lanmeto.anycontent.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;

public class CustomToast {

    public static final int LENGTH_SHORT = 1000;
    public static final int LENGTH_LONG = 3000;

    /**
     * The Handler binds to the looper of the thread that first loads this class, so the cancel
     * runnable runs on that thread.
     */
    private static Handler handler = new Handler();
    private static Runnable runnable;

    private static Toast toast;
    private static View v;

    static {
        runnable = new Runnable() {
            @Override
            public void run() {
                toast.cancel(); //关闭toast显示
            }
        };
    }

    public static void makeText(Context mContext, String text, int duration) {

        // Removing the pending cancel first keeps an earlier call's timer from hiding this newer
        // message early.
        handler.removeCallbacks(runnable);
        // The view and toast are created once, from the first context passed, and are reused by
        // later calls.
        if (v == null) {
            v = View.inflate(mContext, R.layout.item_selftoast_textview, null);
        }
        TextView textview = (TextView) v.findViewById(R.id.tv_toast_text);
        textview.setText(TextUtils.isEmpty(text) ? "" : text);
        if (toast == null) {
            toast = new Toast(mContext);
            toast.setView(v);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        handler.postDelayed(runnable, duration);
        toast.show();
    }

    public static void makeText(Context mContext, int resId, int duration) {
        String text = mContext.getResources().getString(resId);
        makeText(mContext, text, duration);
    }


}
