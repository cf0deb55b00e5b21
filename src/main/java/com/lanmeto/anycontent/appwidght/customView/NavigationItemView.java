/*
 * One bottom-navigation entry made of an icon, a title and a badge. Callers first configure the
 * normal and selected icon and text-colour resource pairs, then call setClickedStatus to switch
 * between the two looks. The setters only store ids, so nothing changes on screen until the next
 * setClickedStatus call. setBadgeCount drives a lazily created BadgeView attached to the badge
 * text view.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;

public class NavigationItemView extends LinearLayout {

    private Context context;
    private ImageView img_icon_bar;
    private TextView txt_bar;
    private TextView txt_badge;
    private BadgeView mBadgeView;

    /**
     * 设置对应的图标和文本颜色
     */
    private int nomarlResId = R.drawable.theme_nomarl;
    private int clickResId = R.drawable.theme_clicked;

    private int nomarColorId = R.color.labeling_gray_888888;
    private int clickColorId = R.color.red_EB0013;

    public NavigationItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NavigationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NavigationItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(this.context, R.layout.custom_bottombar_item, this);
        img_icon_bar = view.findViewById(R.id.img_icon_bar);
        txt_bar = view.findViewById(R.id.txt_bar);
        txt_badge = view.findViewById(R.id.txt_badge);
    }

    /***
     * 设置点击状态图标
     * @param nomarlResId
     * @param clickResId
     */
    public void setClickDrawable(int nomarlResId, int clickResId) {
        // The ids are only stored here; the icon changes on the next setClickedStatus call.
        this.nomarlResId = nomarlResId;
        this.clickResId = clickResId;
    }

    /**
     * 设置页面item文本点击颜色
     *
     * @param nomarColorId
     * @param clickColorId
     */
    public void setTextClickColor(int nomarColorId, int clickColorId) {
        // These are colour resource ids, resolved through getResources().getColor only when
        // setClickedStatus runs.
        this.nomarColorId = nomarColorId;
        this.clickColorId = clickColorId;
    }

    /**
     * 设置item 状态
     * @param isSelected
     */
    public void setClickedStatus(boolean isSelected) {
        img_icon_bar.setImageResource(isSelected ? clickResId : nomarlResId);
        // Both fields are resolved as resource ids here, so a raw colour value stored by
        // setTextClickColor makes getColor throw Resources.NotFoundException.
        txt_bar.setTextColor(isSelected ? getResources().getColor(clickColorId) : getResources().getColor(nomarColorId));
    }

    /***
     * 设置item title
     * @param data
     */
    public void setText(String data) {
        // Null or empty input becomes an empty title.
        txt_bar.setText(TextUtils.isEmpty(data) ? "" : data);
    }

    public void setText(int data) {
        // This overload treats the int as a string resource id, not as a number to display.
        txt_bar.setText(data);
    }

    /**
     * 设置角标数量
     *
     * @param count
     */
    public void setBadgeCount(int count,int backGroudColorResId) {
        // The BadgeView is built once on first use and reused afterwards, so repeated updates do
        // not create new badges.
        mBadgeView = mBadgeView==null?new BadgeView(context, txt_badge):mBadgeView;
        // Zero or negative counts hide the badge, and the anchor becomes INVISIBLE, so it keeps
        // its space.
        if (count <= 0) {
            mBadgeView.hide();
            txt_badge.setVisibility(View.INVISIBLE);
        } else {
            txt_badge.setVisibility(View.VISIBLE);
            // The label is capped: 150 shows as 99+, while 99 shows as 99.
            if (count > 99) {
                mBadgeView.setText("99+");
            } else {
                mBadgeView.setText(String.valueOf(count));
            }
            mBadgeView.setTextSize(10);
            mBadgeView.setBadgeMargin(0, 0); // 右和下
            // The argument is passed unchanged to BadgeView.
            mBadgeView.setBadgeBackgroundColor(backGroudColorResId);
            mBadgeView.show();
        }
    }
}
