/*
 * Builds an overlay on the activity's decor view that highlights registered views and places hint
 * images below the first highlighted area. Callers chain addHighLightHoleView, then the image
 * methods, then show; each image's margins are computed when it is added, from the first hole's
 * screen rectangle at that moment. show pads the overlay by the status bar, attaches it over the
 * whole window and removes it on the first touch, telling OnGuideChangedListener about both.
 */
package com.lanmeto.anycontent.function.newbieguide.cloudpost;

import android.app.Activity;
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
 * 云刊页的新手引导: 高亮标题栏右侧按钮或列表第一行，提示图片在高亮区域下方。
 * Any touch removes the guide.
 */
public class CloudPostNewbieGuide {
    private Activity mActivity;
    private FrameLayout mParentView;
    private HighLightHoleView mHighLightHoleView;
    private List<HoleBean> mHoleList;
    private OnGuideChangedListener mOnGuideChangedListener;

    public CloudPostNewbieGuide(Activity activity) {
        mActivity = activity;
        // The decor view is a FrameLayout covering the whole window, so the overlay also covers
        // the status bar area.
        mParentView = (FrameLayout) mActivity.getWindow().getDecorView();
        mHighLightHoleView = new HighLightHoleView(mActivity);
        mHoleList = new ArrayList<>();
    }

    /**
     * Add holes before images: images are placed against the first hole.
     */
    public CloudPostNewbieGuide addHighLightHoleView(View view, int shape) {
        // Every hole is highlighted, but later ones never move the images.
        mHoleList.add(new HoleBean(view, shape));
        return this;
    }

    /**
     * 标题栏按钮的提示图片: 右边与高亮区域右边对齐
     */
    public CloudPostNewbieGuide addTopImageView(int resId) {
        RelativeLayout.LayoutParams params = getBelowHoleParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (!mHoleList.isEmpty()) {
            // Example: on a 1080 px wide screen, a hole right edge at 1040 px gives rightMargin
            // 40, so the image's right edge meets the hole's; with no hole the image sits at the
            // screen edge.
            params.rightMargin = (int) (mActivity.getResources().getDisplayMetrics().widthPixels - mHoleList.get(0).getRectF().right);
        }
        addImageView(resId, params);
        return this;
    }

    /**
     * 列表项的提示图片: 水平居中
     */
    public CloudPostNewbieGuide addListImageView(int resId) {
        RelativeLayout.LayoutParams params = getBelowHoleParams();
        // Centred on the screen width only; the top still comes from the first hole.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addImageView(resId, params);
        return this;
    }

    /**
     * The image's top sits 5dp below the first hole's bottom (the overlay is padded by the status
     * bar, the hole is in screen coordinates).
     */
    private RelativeLayout.LayoutParams getBelowHoleParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        if (!mHoleList.isEmpty()) {
            // Example: a hole bottom at 200 px, a 60 px status bar and 15 px for 5dp give 200 - 60
            // + 15 = 155 px inside the padded overlay, which is 215 px on screen.
            params.topMargin = (int) (mHoleList.get(0).getRectF().bottom - DisplayUtil.getStatusBarHeight(mActivity)
                    + DisplayUtil.dip2px(5.0F, DisplayUtil.getScale(mActivity)));
        }
        return params;
    }

    private void addImageView(int resId, RelativeLayout.LayoutParams params) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageResource(resId);
        // Images are children of the overlay, so they appear and go with it.
        mHighLightHoleView.addView(imageView, params);
    }

    public void show() {
        int statusBarHeight = DisplayUtil.getStatusBarHeight(mActivity); //状态栏高度
        mHighLightHoleView.setPadding(0, statusBarHeight, 0, 0);
        mHighLightHoleView.setHoleView(mHoleList);
        // Added last among the decor's children, so it draws above the activity content.
        mParentView.addView(mHighLightHoleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (null != mOnGuideChangedListener) {
            mOnGuideChangedListener.onShowed();
        }
        mHighLightHoleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                remove();
                // Returning false leaves the event unconsumed after the overlay is removed.
                return false;
            }
        });
    }

    public void remove() {
        // Only once per showing, so onRemoved fires once.
        if (mHighLightHoleView != null && mHighLightHoleView.getParent() != null) {
            mHighLightHoleView.recycler();
            ((ViewGroup) mHighLightHoleView.getParent()).removeView(mHighLightHoleView);
            if (null != mOnGuideChangedListener) {
                mOnGuideChangedListener.onRemoved();
            }
        }
    }

    public CloudPostNewbieGuide setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.mOnGuideChangedListener = listener;
        return this;
    }

    public interface OnGuideChangedListener {

        public void onShowed();

        public void onRemoved();
    }
}
