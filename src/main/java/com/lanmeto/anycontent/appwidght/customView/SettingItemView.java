/*
 * A settings row that shows a title, an optional content text and an optional direction icon,
 * configured from XML attributes or chained setters. Each constructor ends in the three-argument
 * one, which reads the attributes into fields and then calls initView. initView inflates the row
 * layout and pushes those fields into the child views through the same setters callers use. The
 * setters change only the child views, not the stored fields.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.util.common.ValuesUtil;

public class SettingItemView extends LinearLayout {
    private TextView tv_setting_title, tv_setting_content;
    private ImageView iv_setting_direction;
    private boolean content_visible = true, direction_visibl = true;
    private String text_title, text_content;
    private int text_title_color, text_content_color;

    public SettingItemView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        //获取自定义属性（按 R.styleable.SettingItemView 中的下标读取）
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SettingItemView);
        // A failed read is swallowed, leaving that field and the later ones at their prior values:
        // null texts, colour 0, and true for both visibility flags.
        try {
            text_title = mTypedArray.getString(0);
            text_title_color = mTypedArray.getColor(1, ValuesUtil.getColor(R.color.black_595757, context));
            text_content = mTypedArray.getString(2);
            text_content_color = mTypedArray.getColor(3, ValuesUtil.getColor(R.color.black_595757, context));
            content_visible = mTypedArray.getBoolean(4, true);
            direction_visibl = mTypedArray.getBoolean(5, true);
        } catch (Exception e) {
        } finally {
            mTypedArray.recycle();
        }
        initView();
    }

    public SettingItemView(Context context) {
        // With null attrs, every read in the three-argument constructor falls back to its default.
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化view
     */
    private void initView() {
        View v = View.inflate(getContext(), R.layout.custom_settingitem_view, this);
        tv_setting_title = (TextView) v.findViewById(R.id.tv_setting_title);
        tv_setting_content = (TextView) v.findViewById(R.id.tv_setting_content);
        iv_setting_direction = (ImageView) v.findViewById(R.id.iv_setting_direction);
        // Each setter uses its view without a null check, so the inflated layout must contain all
        // three ids before this chain runs.
        setTitleTextColor(text_title_color).setTitleText(text_title)
                .setContentTextColor(text_content_color).setContentText(text_content)
                .setDirectionVisible(direction_visibl).setContentVisible(content_visible);
    }

    /**
     * false uses INVISIBLE, which keeps the icon's space in the row; the int overload accepts GONE
     * to collapse it.
     */
    public SettingItemView setDirectionVisible(boolean visible) {
        if (visible) {
            iv_setting_direction.setVisibility(View.VISIBLE);
        } else {
            iv_setting_direction.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    /**
     * Takes a View visibility constant as is, so VISIBLE, INVISIBLE and GONE all pass straight
     * through.
     */
    public SettingItemView setDirectionVisible(int visible) {
        iv_setting_direction.setVisibility(visible);
        return this;
    }

    /**
     * Hidden content also keeps its space, because INVISIBLE is used here too.
     */
    public SettingItemView setContentVisible(boolean visible) {
        if (visible) {
            tv_setting_content.setVisibility(View.VISIBLE);
        } else {
            tv_setting_content.setVisibility(View.INVISIBLE);
        }

        return this;
    }

    public SettingItemView setTitleText(String title) {
        tv_setting_title.setText(title);
        return this;
    }

    public SettingItemView setTitleTextColor(int color) {
        tv_setting_title.setTextColor(color);
        return this;
    }

    public SettingItemView setContentText(String content) {
        tv_setting_content.setText(content);
        return this;
    }

    public SettingItemView setContentTextColor(int color) {
        tv_setting_content.setTextColor(color);
        return this;
    }

}
