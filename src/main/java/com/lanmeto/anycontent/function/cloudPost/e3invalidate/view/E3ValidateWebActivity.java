/*
 * Screen that shows a server-built web page for one cid and closes itself when a result event
 * arrives on the EventBus. initData registers for events, puts a loading animation over the page
 * and builds the URL from the cid extra and the stored token and user id. setWebView then loads
 * that URL. The loading view is shared between the WebViewClient callback, the animation-end
 * listener and onDestroy, so each of them checks it for null first. onDestroy unregisters from the
 * bus, tears down the web view and clears all cookies.
 */
package com.lanmeto.anycontent.function.cloudPost.e3invalidate.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomWebView;
import com.lanmeto.anycontent.appwidght.LoadingAnimsview;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.popupwindow.BasePopupWindow;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lidroid.xutils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class E3ValidateWebActivity extends BaseActivity {
    private String e3Url = "";
    @Bind(R.id.webview_e3)
    CustomWebView webview;
    private LoadingAnimsview laodingView;
    private String cid;
    private BasePopupWindow mPopupWindow;
    @Bind(R.id.fm_e3)
    FrameLayout fmE3;


    /**
     * Builds the launch intent and puts the cid into its extras under the key "cid", which is the
     * key initData reads back.
     */
    public static Intent newIntent(Context mContext, String cid) {
        Intent intent = new Intent(mContext, E3ValidateWebActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("cid", cid);
        intent.putExtras(mBundle);
        return intent;
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_e3, null);
        return view;
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        ViewUtils.inject(this);
        // EventBus throws if the same subscriber is registered twice, so registration only happens
        // when this activity is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        laodingView = new LoadingAnimsview(this);
        fmE3.addView(laodingView);
        // Once the loading animation ends, the view removes itself from the frame and clears the
        // field, so later null checks skip it.
        laodingView.setOnAnimatorEndListner(new LoadingAnimsview.OnAnimatorEndListner() {
            @Override
            public void animEnd() {
                fmE3.removeView(laodingView);
                laodingView = null;
            }
        });
        Intent intent = getIntent();
        // Without a launching intent, the saved instance state is used as the source of the cid.
        // With neither, cid stays null.
        Bundle bundle = intent == null ? saveInstanceState : intent.getExtras();
        cid = bundle == null ? null : bundle.getString("cid");

        String token = SharedPreference.getTokenId(mContext);
        String uuid = SharedPreference.getUserId(mContext);
        e3Url = Config.mDomain + "/auth/getSignURL?cid=" + cid + "&uuid=" + uuid + "&token=" + token;
        setWebView(e3Url);
    }

    private void setWebView(String url) {
        webview.setConv(false);
        webview.requestFocus();
        webview.loadUrl(url);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked while the page loads and are unblocked in onPageFinished, so
        // the text content is not held back by images.
        webview.getSettings().setBlockNetworkImage(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every link itself instead of handing the
                // URL to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setBlockNetworkImage(false);
                if (laodingView != null) {
                    // This only asks the loading view to stop rotating. Removing it from the frame
                    // is left to the animEnd listener set up in initData.
                    laodingView.stopRotate();
                }
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Any CloudpostE3invalidateResultEvent posted on the bus closes this screen. The event is
     * delivered on the main thread, where finish() is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CloudpostE3invalidateResultEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        // Forwards the activity's resume and pause to the WebView so it restarts or suspends its
        // page processing together with the screen.
        webview.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        webview.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (laodingView != null) {
            laodingView.stopAnim();
            laodingView = null;
        }
        webview.clearCache(true);
        webview.clearHistory();

        // The web view is taken out of its parent before destroy() is called on it.
        fmE3.removeView(webview);
        webview.removeAllViews();
        webview.destroy();
        webview.clearFormData();
        // CookieSyncManager is set up before CookieManager is used, which older Android versions
        // require. After that, every cookie the page stored is removed.
        CookieSyncManager.createInstance(mContext);
        CookieManager.getInstance().removeAllCookie();
        super.onDestroy();
    }
}
