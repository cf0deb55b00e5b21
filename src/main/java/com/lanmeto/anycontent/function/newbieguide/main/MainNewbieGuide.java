/*
 * Builds an overlay on the activity's decor view that highlights a bottom navigation item and
 * places hint images above the first highlighted area. Callers chain addHighLightHoleView, then
 * addLeftImageView or addRightImageView, then show; each image's margins are computed when it is
 * added, from the first hole's rectangle at that moment. show attaches the overlay over the whole
 * window and any touch removes it, with OnGuideChangedListener told about both.
 */
package com.lanmeto.anycontent.function.newbieguide.main;

import android.app.Activity;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanmeto.anycontent.appwidght.customView.HighLightGuideView.HighLightHoleView;
import com.lanmeto.anycontent.appwidght.customView.HighLightGuideView.HoleBean;
import com.lanmeto.anycontent.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部导航的新手引导: 高亮一个导航项，提示图片在它上方，靠左或靠右对齐该导航项。
 * Any touch removes the guide.
 */
public class MainNewbieGuide {
    private Activity mActivity;
    private FrameLayout mParentView;
    private HighLightHoleView mHighLightHoleView;
    private List<HoleBean> mHoleList;
    private OnGuideChangedListener mOnGuideChangedListener;

    public MainNewbieGuide(Activity activity) {
        mActivity = activity;
        // The decor view is a FrameLayout spanning the activity's whole window, so the overlay
        // covers everything the activity draws.
        mParentView = (FrameLayout) mActivity.getWindow().getDecorView();
        mHighLightHoleView = new HighLightHoleView(mActivity);
        mHoleList = new ArrayList<>();
    }

    /**
     * Add holes before images: images are placed against the first hole.
     */
    public MainNewbieGuide addHighLightHoleView(View view, int shape) {
        // Every hole is highlighted, but only the first one positions images.
        mHoleList.add(new HoleBean(view, shape));
        return this;
    }

    /**
     * 提示图片左边与高亮项左边对齐
     */
    public MainNewbieGuide addLeftImageView(int resId) {
        RelativeLayout.LayoutParams params = getAboveHoleParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        if (!mHoleList.isEmpty()) {
            // Example: a hole left edge at 300 px gives leftMargin 300, so the image and the hole
            // start at the same x; with no hole the image sits at the left edge.
            params.leftMargin = (int) mHoleList.get(0).getRectF().left;
        }
        addImageView(resId, params);
        return this;
    }

    /**
     * 提示图片右边与高亮项右边对齐
     */
    public MainNewbieGuide addRightImageView(int resId) {
        RelativeLayout.LayoutParams params = getAboveHoleParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (!mHoleList.isEmpty()) {
            // Example: on a 1080 px wide screen, a hole right edge at 900 px gives rightMargin
            // 180, lining up the right edges.
            params.rightMargin = (int) (mActivity.getResources().getDisplayMetrics().widthPixels - mHoleList.get(0).getRectF().right);
        }
        addImageView(resId, params);
        return this;
    }

    /**
     * The image's bottom sits 5dp above the first hole's top.
     */
    private RelativeLayout.LayoutParams getAboveHoleParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchoring to the bottom keeps the image clear of the top padding set in show.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        if (!mHoleList.isEmpty()) {
            RectF rectF = mHoleList.get(0).getRectF();
            // Example: a screen height of 1920 px, a hole top at 1780 px and 15 px for 5dp give
            // bottomMargin 1920 - 1780 + 15 = 155 px, measured from the screen bottom, so the
            // image bottom is 15 px above the hole top.
            params.bottomMargin = (int) (DisplayUtil.getScreenHeight(mActivity) - rectF.top + DisplayUtil.dip2px(5.0F, DisplayUtil.getScale(mActivity)));
        }
        return params;
    }

    private void addImageView(int resId, RelativeLayout.LayoutParams params) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageResource(resId);
        // Images are children of the overlay, so they show and go with it.
        mHighLightHoleView.addView(imageView, params);
    }

    public void show() {
        int statusBarHeight = DisplayUtil.getStatusBarHeight(mActivity); //状态栏高度
        mHighLightHoleView.setPadding(0, statusBarHeight, 0, 0);
        mHighLightHoleView.setHoleView(mHoleList);
        // Appended last among the decor's children, so it draws over the activity content.
        mParentView.addView(mHighLightHoleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (null != mOnGuideChangedListener) {
            mOnGuideChangedListener.onShowed();
        }
        mHighLightHoleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                remove();
                return false;
            }
        });
    }

    public void remove() {
        // Only once per showing, so onRemoved fires once.
        if (mHighLightHoleView != null && mHighLightHoleView.getParent() != null) {
            // recycler runs while the overlay is still attached, before it is removed.
            mHighLightHoleView.recycler();
            ((ViewGroup) mHighLightHoleView.getParent()).removeView(mHighLightHoleView);
            if (null != mOnGuideChangedListener) {
                mOnGuideChangedListener.onRemoved();
            }
        }
    }

    public MainNewbieGuide setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.mOnGuideChangedListener = listener;
        return this;
    }

    public interface OnGuideChangedListener {

        public void onShowed();

        public void onRemoved();
    }
}
