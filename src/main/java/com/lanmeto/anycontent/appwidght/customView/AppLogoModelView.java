/*
 * A LinearLayout that inflates a logo layout into itself when constructed, keeps references to the
 * logo image and its container, and starts with a white background. setBackground returns the view
 * so that calls can be chained.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmeto.anycontent.R;

/**
 * 应用logo
 */
public class AppLogoModelView extends LinearLayout {
    private View parentView;
    private ImageView iv_logo;
    private LinearLayout ll_logo;
    private int background;

    public AppLogoModelView(Context context) {
        this(context, null);
    }

    public AppLogoModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppLogoModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Inflating with this view as the root attaches the layout's children to it and returns
        // this view, so parentView is the widget itself.
        parentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_login_view_model, this);
        ll_logo = parentView.findViewById(R.id.ll_logo);
        iv_logo = parentView.findViewById(R.id.iv_logo);
        setBackground(R.color.white);
    }

    public AppLogoModelView setBackground(int background) {
        // A zero id falls back to the background field. Nothing in this class assigns that field,
        // so it stays 0, and setBackgroundResource(0) removes the background.
        if (background != 0)
            setBackgroundResource(background);
        else
            setBackgroundResource(this.background);
        return this;
    }
}
