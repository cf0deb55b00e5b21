/*
 * Shows a full-screen overlay that switches between a loading state (spinning ring with optional
 * text) and an error state, and passes taps on the error views to a reload listener. initView
 * inflates the layout, keeps its child views and routes error-icon and error-text clicks to
 * onClick. initData makes the root consume touches, so while the overlay is up nothing behind it
 * reacts. The show and close methods change the visibility of the root, the loading panel and the
 * error panel together, and they start or stop the ring. They rely on mRootView and the fields set
 * in initView, so initView must run before them.
 */
package com.lanmeto.anycontent.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.customView.CircularRing;
import com.lanmeto.anycontent.base.view.BasePage;

public class LoadingPage extends BasePage implements View.OnClickListener {
    private LinearLayout ll_loading_page;
    private CircularRing circularring;
    private TextView tv_loading_text;
    private LinearLayout ll_error_page;
    private ImageView iv_error_icon;
    private TextView tv_error_text;
    /**
     * Stays null until setOnReloadingListner is called, so onClick checks it before each use.
     */
    private OnReloadingClickListner onReloadingClickListner;

    public interface OnReloadingClickListner {
        void onReloadingClick(View v);
    }

    /**
     * A later call replaces the earlier listener, and passing null turns off the reload callback.
     */
    public void setOnReloadingListner(OnReloadingClickListner onReloadingClickListner) {
        this.onReloadingClickListner = onReloadingClickListner;

    }

    public LoadingPage(Activity context) {
        super(context);
    }

    public void showLoadingPage() {
        showLoadPage(true);
    }

    public void closeLoadingPage() {
        showLoadPage(false);
    }

    @Override
    public void onClick(View v) {
        // The error icon and the error text share one action, so tapping either one triggers a
        // reload.
        switch (v.getId()) {
            case R.id.iv_error_icon:
            case R.id.tv_error_text:
                if (onReloadingClickListner != null) {
                    onReloadingClickListner.onReloadingClick(v);
                }
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.page_loading, null);
        ll_loading_page = (LinearLayout) view.findViewById(R.id.ll_loading_page);
        circularring = (CircularRing) view.findViewById(R.id.circularring);
        tv_loading_text = (TextView) view.findViewById(R.id.tv_loading_text);
        ll_error_page = (LinearLayout) view.findViewById(R.id.ll_error_page);
        iv_error_icon = (ImageView) view.findViewById(R.id.iv_error_icon);
        tv_error_text = (TextView) view.findViewById(R.id.tv_error_text);
        // Both error views use this page as their click listener, which sends their taps to
        // onClick.
        iv_error_icon.setOnClickListener(this);
        tv_error_text.setOnClickListener(this);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // Returning true consumes every touch that reaches the root, so touches do not fall
        // through to views underneath. Child views with their own click listeners, such as the
        // error icon and text, still get their taps first.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Both branches end with the error panel hidden, so showLoadingPage also clears an error
     * state. Closing hides the root with INVISIBLE, which keeps its layout space, and stops the
     * ring.
     */
    private void showLoadPage(boolean isShowPage) {
        if (isShowPage) {
            if (mRootView.getVisibility() != View.VISIBLE) {
                mRootView.setVisibility(View.VISIBLE);
            }
            ll_loading_page.setVisibility(View.VISIBLE);
            circularring.startAnim();
        } else {
            if (mRootView.getVisibility() != View.INVISIBLE) {
                mRootView.setVisibility(View.INVISIBLE);
            }
            // The loading panel is left visible under the hidden root, so the next show only needs
            // to unhide the root.
            ll_loading_page.setVisibility(View.VISIBLE);
            circularring.stopAnim();
        }
        if (ll_error_page.getVisibility() != View.INVISIBLE) {
            ll_error_page.setVisibility(View.INVISIBLE);
        }

    }


    //给root页面设置背景
    public void setBackGroundColor(int color) {
        mRootView.setBackgroundColor(color);
    }

    //是否显示正在加载
    public void showLoadingText(boolean showLoadingText) {
        if (showLoadingText) {
            tv_loading_text.setVisibility(View.VISIBLE);
        } else {
            // GONE frees the text's space, so the ring stays centred without a blank line under
            // it.
            tv_loading_text.setVisibility(View.GONE);
        }
    }

    public void setLoadingText(String loadingtext) {
        tv_loading_text.setText(loadingtext);
    }

    /**
     * True shows the root and the error panel and hides the loading panel. False brings the
     * loading panel back under the error panel, hides the error panel and then hides the root,
     * which leaves the same state as closeLoadingPage.
     */
    public void showErrorPage(boolean isShowPage) {
        if (isShowPage) {
            if (mRootView.getVisibility() != View.VISIBLE) {
                mRootView.setVisibility(View.VISIBLE);
            }
            if (ll_loading_page.getVisibility() != View.INVISIBLE) {
                ll_loading_page.setVisibility(View.INVISIBLE);
                // The ring is stopped only on the change from a visible loading panel, so repeated
                // calls skip the extra stop.
                circularring.stopAnim();
            }
            ll_error_page.setVisibility(View.VISIBLE);

        } else {
            if (ll_loading_page.getVisibility() != View.VISIBLE) {
                // The panel comes back with its ring still stopped; it only spins again after
                // showLoadingPage.
                ll_loading_page.setVisibility(View.VISIBLE);
                circularring.stopAnim();
            }
            ll_error_page.setVisibility(View.INVISIBLE);
            if (mRootView.getVisibility() != View.INVISIBLE) {
                mRootView.setVisibility(View.INVISIBLE);
            }

        }
    }

    //给错误页设置背景色
    public void setErrorPageBackGroundColor(int color) {
        ll_error_page.setBackgroundColor(color);
    }

    public void setErrorText(String loadingtext) {
        tv_error_text.setText(loadingtext);
    }
}
