/*
 * Sets up a WebView with JavaScript and DOM storage on, and registers a JsBridge object as
 * HostApp. The last non-javascript URL passed to loadUrl is remembered. Each bridge call is posted
 * to the UI thread and goes out on EventBus only if the current page, or that remembered URL,
 * matches Config.mDomain by scheme, host and port. Text selection passes through startActionMode:
 * when isSelectionForListener holds, the listener is told and the menu is wrapped so that it stays
 * empty.
 */
package com.lanmeto.anycontent.appwidght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.common.Config;

import org.greenrobot.eventbus.EventBus;

/**
 * WebView of the reader, preview, help and sign-in screens. JavaScript is on, and a page served
 * from Config.mDomain calls the app through window.HostApp (see JsBridge); each call goes out as
 * an EventBus event. When a screen sets an ICraeteActionModeListner and the page is not a raw one
 * (setConv(false)), selecting text tells the listener and leaves the system selection menu empty,
 * so the screen's own menu is the one that shows.
 */
public class CustomWebView extends WebView {

    /**
     * False by default, so a screen that sets a listener gets the custom selection behaviour
     * unless it calls setConv(true).
     */
    private boolean isConv;
    private ICraeteActionModeListner mActionModeListener;
    /**
     * Used by postEvent when getUrl returns null or a javascript: URL.
     */
    private String mPageUrl;

    public interface ICraeteActionModeListner {
        void createAction();
    }

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        // The bridge works only with JavaScript enabled; DOM storage lets pages use localStorage
        // and sessionStorage.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Every page loaded in this view can reach the object as window.HostApp; the origin check
        // happens later, in postEvent.
        addJavascriptInterface(new JsBridge(), "HostApp");
    }

    /**
     * @param isConv true while the page shown is the raw source page (its conversion failed):
     *               text selection then keeps the system menu and the listener is not told.
     */
    public void setConv(boolean isConv) {
        this.isConv = isConv;
    }

    public void setCreateActionModeListener(ICraeteActionModeListner listener) {
        this.mActionModeListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        // A javascript: URL runs script in the current page without replacing it, so it must not
        // replace the remembered page either.
        if (url != null && !url.startsWith("javascript:")) {
            mPageUrl = url;
        }
        super.loadUrl(url);
    }

    private boolean isSelectionForListener() {
        // A raw page or a missing listener leaves the platform's normal selection menu in place.
        return !isConv && mActionModeListener != null;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // From Android 6 on the platform routes this through startActionMode(callback, type).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && isSelectionForListener()) {
            // Before Android 6 the listener is told here but the callback is not wrapped, so the
            // system menu items stay.
            mActionModeListener.createAction();
        }
        return super.startActionMode(callback);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // Entry point on API 23 and later: the wrapper is used only when the listener should get
        // the selection; otherwise the platform callback passes through unchanged.
        return super.startActionMode(isSelectionForListener() ? new SelectionCallback(callback) : callback, type);
    }

    /**
     * Keeps the selection alive but shows no items of its own.
     */
    @SuppressLint("NewApi")
    private class SelectionCallback extends ActionMode.Callback2 {
        /**
         * The platform's own callback; every step is still forwarded to it, so the WebView's
         * selection handling runs as usual.
         */
        private final ActionMode.Callback mCallback;

        SelectionCallback(ActionMode.Callback callback) {
            this.mCallback = callback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The wrapped callback runs first and may add items, which clear() then removes;
            // returning true keeps the action mode, and with it the selection, alive.
            mCallback.onCreateActionMode(mode, menu);
            menu.clear();
            // The screen is told once each time an action mode is created, after the menu has been
            // emptied.
            mActionModeListener.createAction();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Prepare can run again, for example when the selection changes, and the wrapped
            // callback could add items back, so the menu is cleared each time.
            mCallback.onPrepareActionMode(mode, menu);
            menu.clear();
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // With the menu empty no item can be clicked from it, but the call is still forwarded.
            return mCallback.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mCallback.onDestroyActionMode(mode);
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            // The content rect positions the floating toolbar. It comes from the platform callback
            // when that callback supports it; otherwise the default rect, the whole view, is used.
            if (mCallback instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) mCallback).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }
    }

    /**
     * Calls from the page (window.HostApp.name(...)). They arrive on a bridge thread and are
     * handed to the UI thread, where the event goes out only if the page shown has the same
     * scheme, host and port as Config.mDomain.
     */
    public class JsBridge {

        /** The reader page has finished building (converted or not): WebViewEvent 1001. */
        @JavascriptInterface
        public void pageLoaded() {
            // Each bridge method builds its event on the bridge thread; only the posting waits for
            // the UI thread.
            postEvent(new Events.WebViewEvent(Events.WebViewEvent.FAVORITE_CONVERT_SUCCESS_OR_FAILURE));
        }

        /** The reader page was touched: WebViewEvent 1004. */
        @JavascriptInterface
        public void pageClick() {
            postEvent(new Events.WebViewEvent(Events.WebViewEvent.FAVORITE_WEBVIEW_IS_CLICK));
        }

        /** Answer to javascript:addTempMark(): the selected text, its replacement and position. */
        @JavascriptInterface
        public void markSelected(String message, String replace, String markPos) {
            postEvent(new Events.WebViewFavoriteMarkEvent(message, replace, markPos));
        }

        /** A saved mark was tapped: WebViewToMarkEvent 1002 opens its detail. */
        @JavascriptInterface
        public void markClick(String tagId, String markInfo) {
            postEvent(new Events.WebViewToMarkEvent(Events.WebViewToMarkEvent.FAVORITE_TO_MARK, tagId, markInfo));
        }

        /** End of the company sign-in started at auth/getSignURL. */
        @JavascriptInterface
        public void e3ValidateResult(boolean success, String errorMsg) {
            // success chooses between the SUCCESS and FAILURE codes; errorMsg is passed through as
            // given, even on success.
            postEvent(new Events.CloudpostE3invalidateResultEvent(success ? Events.CloudpostE3invalidateResultEvent.SUCCESS
                    : Events.CloudpostE3invalidateResultEvent.FAILURE, errorMsg));
        }

        /** The help page's own back button. */
        @JavascriptInterface
        public void closeHelp() {
            postEvent(new Events.HelpCenterEvent());
        }
    }

    /**
     * WebView methods such as getUrl must run on the thread that created the view, so the check is
     * queued with post instead of run on the bridge thread.
     */
    private void postEvent(final Object event) {
        post(new Runnable() {
            @Override
            public void run() {
                String url = getUrl();
                // getUrl is read when the runnable runs, so the check uses the page shown at that
                // moment. A null or javascript: URL falls back to mPageUrl.
                if (isAppOrigin(url == null || url.startsWith("javascript:") ? mPageUrl : url)) {
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    private static boolean isAppOrigin(String pageUrl) {
        // With no known page, no event is sent.
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        // Config.mDomain is read on every check, so a change to it applies from the next call.
        Uri app = Uri.parse(Config.mDomain);
        // A domain without a scheme or host matches nothing. Ports are compared as parsed, -1 when
        // absent, so an explicit default port and an omitted one count as different.
        return app.getHost() != null && app.getScheme() != null
                && app.getScheme().equalsIgnoreCase(page.getScheme())
                && app.getHost().equalsIgnoreCase(page.getHost())
                && app.getPort() == page.getPort();
    }
}
