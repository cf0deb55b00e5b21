/*
 * Previews a text document as a server-rendered HTML page. initData recovers the file from the
 * intent or the saved state, then asks PreviewClient for the page address, and the success
 * callback loads that address into the web view. Only one address request is kept in
 * mGetPreviewUrlHandler; cancelRequest stops it before a new request and on destroy. The title bar
 * shows the file name, and a first-time open is recorded through LibFileReadersModel.
 */
package com.lanmeto.anycontent.function.preview.text;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomWebView;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.client.CloudPost.PreviewClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.preview.model.LibFileReadersModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;

/**
 * 文本预览，通过getTextHtmlUrl()获取预览页面地址后加载
 */
public class TextPreviewActivity extends BaseActivity {

    private static final String KEY_FILE = "file";
    @Bind(R.id.title_bar)
    NivagationBar titleBar;
    @Bind(R.id.wv_textcontent)
    CustomWebView wvTextcontent;
    @Bind(R.id.fl_webview_parent)
    FrameLayout flWebviewParent;
    @Bind(R.id.ll_webview_parent)
    LinearLayout llWebviewParent;
    @Bind(R.id.fl_content)
    FrameLayout flContent;

    private LibFileInfo info;
    /**
     * Handle of the address request in flight, or null when none is pending. It is kept only so
     * the request can be cancelled.
     */
    private HttpHandler<String> mGetPreviewUrlHandler;
    private PreviewClient previewClient;
    /**
     * Holds the last address from the success callback of getTextHtmlUrl and stays null until
     * then.
     */
    private String previewHtmlUrl = null;
    private LibFileReadersModel readerModel;// 我的阅读model
    private boolean isRestart = false;// 是否被销毁重启

    public static Intent newIntent(Context packageContext, LibFileInfo file) {
        Intent intent = new Intent(packageContext, TextPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_FILE, file);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_text_html_preview, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ViewUtils.inject(this);
        readerModel = new LibFileReadersModel(mContext);
        previewClient = new PreviewClient(mContext);

        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }

        // Saved state means the activity was recreated; without extras the saved file is used.
        isRestart = savedInstanceState != null;
        if (bundle == null && savedInstanceState != null) {
            bundle = savedInstanceState;
        }

        if (null != bundle) {
            info = bundle.getParcelable(KEY_FILE);

            // A bundle without the file shows the failure toast instead of requesting a page.
            // setTitleBarListener then falls back to an empty title.
            if (info != null) {
                getTextHtmlUrl();
            } else {
                Toast.makeText(mContext, R.string.toast_filepreview_fail, Toast.LENGTH_SHORT).show();
            }

            // Runs only on first creation, so rebuilding the activity does not record the file
            // again.
            if (!isRestart) {
                readerModel = new LibFileReadersModel(mContext);
                readerModel.addNewFileReader(info);
            }
        } else {
            Toast.makeText(mContext, R.string.toast_filepreview_fail, Toast.LENGTH_SHORT).show();
        }

        // Called after the file is read, because the title depends on info.
        setTitleBarListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that initData reads, so a recreation without intent extras
        // still finds the file.
        outState.putParcelable(KEY_FILE, info);
    }

    // 获取文本预览页面地址
    private void getTextHtmlUrl() {
        // Cancels any earlier request first, so only the newest response can reach setWebView.
        cancelRequest();
        mGetPreviewUrlHandler = previewClient.getTextHtmlUrl(info.guid, info.file_name, new PreviewClient.IGetTextHtmlUrlCallBack() {
            @Override
            public void getUrlSuccess(String htmlUrl) {
                previewHtmlUrl = htmlUrl;
                setWebView(previewHtmlUrl);
            }

            @Override
            public void getUrlFailure(ErrorInfo info) {
                // This parameter shadows the field info, so info.errorMsg reads the error, not the
                // file.
                Toast.makeText(mContext, info.errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 设置标题栏监听
    private void setTitleBarListener() {
        // The checks cover both a missing file and a file without a name, and each gives an empty
        // title.
        titleBar.setTitle(info != null && info.file_name != null ? info.file_name : "");
        titleBar.showRightImage(false);
        titleBar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * Blocks network images until the page has loaded and turns zoom on, with built-in controls.
     */
    private void setWebView(String url) {
        wvTextcontent.setConv(false);
        wvTextcontent.requestFocus();
        wvTextcontent.loadUrl(url);
        wvTextcontent.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        wvTextcontent.getSettings().setBlockNetworkImage(true);// 阻止下载网络上的图片
        wvTextcontent.getSettings().setUseWideViewPort(true);// 将图片调整到适合webview的大小
        wvTextcontent.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // 是否可缩放
        wvTextcontent.getSettings().setBuiltInZoomControls(true);
        wvTextcontent.getSettings().setSupportZoom(true);
        // The listener's body is empty, so creating an action mode triggers nothing extra here.
        wvTextcontent.setCreateActionModeListener(new CustomWebView.ICraeteActionModeListner() {
            @Override
            public void createAction() {
            }
        });
        wvTextcontent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Lifts the image block set in setWebView once the page has finished, so text
                // renders before images are fetched.
                view.getSettings().setBlockNetworkImage(false);
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 正常退出
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending address request before the fields are cleared, because its success
        // callback would otherwise call setWebView.
        cancelRequest();
        info = null;
        previewClient = null;
        super.onDestroy();
    }

    private void cancelRequest() {
        // Resetting the handle to null makes repeated calls, from getTextHtmlUrl and onDestroy, do
        // nothing after the first one.
        if (mGetPreviewUrlHandler != null) {
            mGetPreviewUrlHandler.cancel();
            mGetPreviewUrlHandler = null;
        }
    }
}
