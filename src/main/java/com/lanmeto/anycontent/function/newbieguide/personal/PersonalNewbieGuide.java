/*
 * Builds a full-window guide overlay for an Activity. Callers register views to highlight and hint
 * images. show() then attaches a single HighLightHoleView to the window's decor view, and remove()
 * detaches it. Holes and images are kept in the order they are added, and addImageView places its
 * image relative to the first hole, so holes should be added before images. An optional listener
 * hears when the overlay is attached and removed, and with touch-anywhere enabled the first touch
 * on the overlay removes it.
 */
package com.lanmeto.anycontent.function.newbieguide.personal;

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

public class PersonalNewbieGuide {
    private Activity mActivity;
    private FrameLayout mParentView;
    private HighLightHoleView mHighLightHoleView;
    private List<HoleBean> mHoleList;
    private boolean mEveryWhereTouchable = true;
    private OnGuideChangedListener mOnGuideChangedListener;

    private PersonalNewbieGuide() {
        super();
    }

    public PersonalNewbieGuide(Activity activity) {
        init(activity);
    }

    private PersonalNewbieGuide init(Activity activity) {
        mActivity = activity;
        // The decor view is cast to FrameLayout so the overlay can later be added above all of the
        // Activity's content.
        mParentView = (FrameLayout) mActivity.getWindow().getDecorView();
        mHighLightHoleView = new HighLightHoleView(mActivity);
        mHoleList = new ArrayList<>();
        return this;
    }

    /**
     * The shape value is passed to HoleBean unchanged, and nothing is drawn until show() hands the
     * whole list to the overlay.
     */
    public PersonalNewbieGuide addHighLightHoleView(View view, int shape) {
        HoleBean hole = new HoleBean(view, shape);
        mHoleList.add(hole);
        return this;
    }


    /**
     * 添加任意提示View
     */
    public PersonalNewbieGuide addImageView(int layoutID) {
        ImageView imageView=new ImageView(mActivity);
        imageView.setImageResource(layoutID);
        RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(
               ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        int margin = DisplayUtil.dip2px(DisplayUtil.getScale(mActivity), 60.0F);
        params.leftMargin=margin;
        //得到第一个透明View的坐标
        if (!mHoleList.isEmpty()) {
            RectF rectF = mHoleList.get(0).getRectF();
            //计算得到观察提示layout的bottom值
            params.bottomMargin= (int) (DisplayUtil.getScreenHeight(mActivity)-rectF.top+ DisplayUtil.dip2px(DisplayUtil.getScale(mActivity), 5.0F));
        }

        mHighLightHoleView.addView(imageView,params);
        return this;
    }

    public void show() {
        int statusBarHeight = DisplayUtil.getStatusBarHeight(mActivity); //状态栏高度
        // Top padding of the status bar height keeps the overlay's child images below the status
        // bar.
        mHighLightHoleView.setPadding(0, statusBarHeight, 0, 0);
        mHighLightHoleView.setHoleView(mHoleList);
        mParentView.addView(mHighLightHoleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (null != mOnGuideChangedListener) {
            mOnGuideChangedListener.onShowed();
        }

        if (mEveryWhereTouchable) {
            mHighLightHoleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch event unconsumed after the overlay is
                    // removed.
                    remove();
                    return false;
                }
            });
        }
    }

    public void remove() {
        // Checking the parent makes remove() do nothing before show() or on a repeat call, so
        // onRemoved fires at most once per attachment.
        if (mHighLightHoleView != null && mHighLightHoleView.getParent() != null) {
            mHighLightHoleView.recycler();
            ((ViewGroup) mHighLightHoleView.getParent()).removeView(mHighLightHoleView);
            if (null != mOnGuideChangedListener) {
                mOnGuideChangedListener.onRemoved();
            }
        }
    }

    /**
     * This only takes effect if called before show(), which reads the flag when it installs the
     * touch listener.
     */
    public PersonalNewbieGuide setEveryWhereTouchable(boolean touchable) {
        this.mEveryWhereTouchable = touchable;
        return this;
    }

    public PersonalNewbieGuide setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.mOnGuideChangedListener = listener;
        return this;
    }

    public interface OnGuideChangedListener {

        public void onShowed();

        public void onRemoved();


    }

}
