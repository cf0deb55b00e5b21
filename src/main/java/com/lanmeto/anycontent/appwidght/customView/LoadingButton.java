/*
 * A button-like RelativeLayout made of a text label and a progress spinner. The constructor reads
 * the background, text size, text colour, text and spinner visibility from XML attributes into
 * fields. initView then inflates the layout and applies those values through the chained setters.
 * The fields also serve as fallbacks later: setBackground, setTextColor and setTextSize use them
 * when passed 0, so they must be read before initView runs.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;

/**
 * 自定义带进度等待
 */
public class LoadingButton extends RelativeLayout {
    private View parentView;
    private TextView tvContent;
    private ProgressBar pbLoading;
    private RelativeLayout rl_parent;
    private int background;
    private int textClolor;
    private int textSize = 14;
    private String text;
    private boolean isShowPb;

    public LoadingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The numbers 0 to 4 are positions in the LoadingButton styleable array. If reading
        // throws, the fields keep their initial values: textSize 14, and 0, null or false for the
        // rest.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        try {
            background = mTypedArray.getResourceId(0, R.drawable.selector_subscrib_company_enable);
            textClolor = mTypedArray.getColor(2, getResources().getColor(R.color.white));
            // getDimension returns pixels, converted back to sp here; 14 sp is used only when the attribute is absent.
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            // For example, 16sp on a screen with scaledDensity 2.0 reads as 32 px, and 32 / 2.0
            // rounds back to 16.
            textSize = Math.round(mTypedArray.getDimension(1, 14 * scaledDensity) / scaledDensity);
            text = mTypedArray.getString(3);
            isShowPb = mTypedArray.getBoolean(4, false);
        } catch (Exception e) {

        } finally {
            // Recycling in finally releases the TypedArray even when reading failed, and it must
            // not be touched after this.
            mTypedArray.recycle();
        }
        initView();
    }

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initView() {
        setGravity(Gravity.CENTER);
        parentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loadingbutton, this);
        tvContent = parentView.findViewById(R.id.tv_content);
        pbLoading = parentView.findViewById(R.id.pb_loading);
        setBackground(background)
                .setText(text)
                .setTextColor(textClolor)
                .setTextSize(textSize);
        showLoadingPb(isShowPb);
    }

    public LoadingButton setBackground(int background) {
        if (background != 0)
            setBackgroundResource(background);
        else
            setBackgroundResource(this.background);
        return this;
    }

    public LoadingButton setText(String str) {
        // A null string becomes an empty label.
        tvContent.setText(str == null ? "" : str);
        return this;
    }

    public LoadingButton setTextColor(int color) {
        tvContent.setTextColor(color == 0 ? textClolor : color);
        return this;
    }

    public LoadingButton setTextSize(int textSize) {
        // TextView.setTextSize(float) takes sp, which matches the sp value computed in the
        // constructor; 0 falls back to that value.
        tvContent.setTextSize(textSize == 0 ? this.textSize : textSize);
        return this;
    }

    public void showLoadingPb(boolean isShow) {
        if (pbLoading != null)
            pbLoading.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setBunEnable(boolean isEnable){
        // Both the container and the label are disabled, so the background and the text can each
        // switch to their disabled appearance.
        this.setEnabled(isEnable);
        tvContent.setEnabled(isEnable);
    }
}
