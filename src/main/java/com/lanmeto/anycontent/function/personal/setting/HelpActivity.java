/*
 * Shows the help-center page in a web view, with a loading overlay placed in the content frame
 * until the page finishes loading. initData registers with EventBus, adds the overlay, then loads
 * the page under Config.mDomain, and the web view client closes the overlay when loading ends. A
 * HelpCenterEvent on the bus closes the screen the same way as the back key. onDestroy unregisters
 * and detaches the web view.
 */
package com.lanmeto.anycontent.function.personal.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomWebView;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.page.LoadingPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//帮助中心
public class HelpActivity extends BaseActivity {
    @Bind(R.id.webview_help)
    CustomWebView webviewHelp;
    @Bind(R.id.fl_content)
    FrameLayout flContent;
    private LoadingPage mLoadingPage;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_help, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The overlay must exist before the page loads, because onPageFinished calls
        // closeLoadingPage on mLoadingPage.
        initLoadingPage();
        webviewHelp.getSettings().setSupportZoom(false);

        String url = Config.mDomain + "/#index/m_help";
        webviewHelp.loadUrl(url);
        webviewHelp.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mLoadingPage.closeLoadingPage();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this web view load every followed link itself instead of
                // handing it to another app.
                return false;
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onBackPressed() {
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops a HelpCenterEvent from reaching a screen whose views are being
        // detached.
        EventBus.getDefault().unregister(this);
        webviewHelp.clearCache(true);//清除缓存
        webviewHelp.clearHistory();
        flContent.removeView(webviewHelp);
        mLoadingPage.closeLoadingPage();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.HelpCenterEvent event) {
        onBackPressed();
    }

    /**
     * The overlay's root view goes into flContent, the same frame onDestroy detaches the web view
     * from.
     */
    private void initLoadingPage() {
        mLoadingPage = new LoadingPage(this);
        mLoadingPage.initData();
        flContent.addView(mLoadingPage.mRootView);
    }
}
