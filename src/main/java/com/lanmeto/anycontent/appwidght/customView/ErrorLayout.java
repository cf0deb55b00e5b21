/*
 * A full-area error page that inflates an icon and a message into itself and can be shown or
 * hidden. By default it consumes every touch, so views underneath cannot be tapped while it is on
 * screen. initView sets this touch behaviour, and setOnTouchEnable can change it later.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;

public class ErrorLayout extends LinearLayout {

    private View mRootView;

    private ImageView iv_error_icon;

    private TextView tv_error_text;

    private Context mContext;

    public ErrorLayout(Context context) {
        this(context, null);
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // View.inflate with this view as the root returns this view, so mRootView, showErrorLayout
        // and setBackGroundColor all act on the ErrorLayout itself.
        mRootView = View.inflate(mContext, R.layout.layout_error_page, this);
        iv_error_icon = mRootView.findViewById(R.id.iv_error_icon);
        tv_error_text = mRootView.findViewById(R.id.tv_error_text);
        setOnTouchEnable(true);
    }

    public void showErrorLayout(boolean show) {
        // INVISIBLE is used rather than GONE, so the hidden page keeps its space in the parent
        // layout.
        mRootView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setErrorText(String strText) {
        // Null or empty text is ignored, and the previous message stays on screen.
        if (!TextUtils.isEmpty(strText)) {
            tv_error_text.setText(strText);
        }
    }

    public void setBackGroundColor(int color) {
        mRootView.setBackgroundColor(color);
    }

    public TextView getErrorText() {
        return tv_error_text;
    }

    /**
     * 设置Touch 事件的拦截
     *
     * @param touchEnable 当前view是否能被Touch 拦截
     */
    public void setOnTouchEnable(final boolean touchEnable) {
        // Returning true consumes the event, so it goes no further; false lets it pass on. Each
        // call replaces the previous listener.
        mRootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchEnable;
            }
        });
    }

}
