/*
 * Shows a library file as a PDF by loading a server viewer page into a web view, under a loading
 * overlay that the page's finish event closes. The file arrives as a parcelable, either in the
 * launch intent built by newIntent or in the saved state after recreation. onSaveInstanceState
 * writes it back under the same key. On first creation only, the file is also recorded through
 * LibFileReadersModel.
 */
package com.lanmeto.anycontent.function.preview.text;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomWebView;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.preview.model.LibFileReadersModel;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.SharedPreference;

/**
 * @ClassName: PdfPreviewActivity
 * @Function: pdf预览界面
 */
public class PdfPreviewActivity extends BaseActivity {

    /**
     * Shared key for the intent extra and the saved-state bundle; initData reads the file under
     * this key from whichever of the two bundles it picks.
     */
    private static final String KEY_FILE = "file";

    @Bind(R.id.title_bar)
    NivagationBar titleBar;
    @Bind(R.id.webview_pdf)
    CustomWebView webviewPdf;
    @Bind(R.id.fl_content)
    FrameLayout flContent;

    private LibFileInfo mLibFileInfo;
    private LoadingPage mLoadingPage;
    private boolean isRestart = false;// 是否被销毁重启
    private LibFileReadersModel readerModel;// 我的阅读model

    public static Intent newIntent(Context packageContext, LibFileInfo file) {
        Intent intent = new Intent(packageContext, PdfPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_FILE, file);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_pdf_preview, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initLoadingPage();
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }

        // A non-null saved state marks a recreation. The intent extras still win when present, and
        // the saved bundle is used only when the intent has none.
        isRestart = savedInstanceState != null;
        if (bundle == null && savedInstanceState != null) {
            bundle = savedInstanceState;
        }

        if (null != bundle) {
            mLibFileInfo = bundle.getParcelable(KEY_FILE);

            titleBar.setTitle(TextUtils.isEmpty(mLibFileInfo.file_name) ? "" : mLibFileInfo.file_name);//设置标题

            titleBar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
                @Override
                public void onLeftClick() {
                    onBackPressed();
                }

                @Override
                public void onRightClick() {
                }
            });

            // 关闭默认缩放操作
            webviewPdf.getSettings().setSupportZoom(false);
            webviewPdf.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps link navigation inside this web view rather than
                    // handing it to another app.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Closes the overlay added in initLoadingPage once the viewer page has loaded.
                    mLoadingPage.closeLoadingPage();
                    super.onPageFinished(view, url);
                }
            });

            // With domain D, user id u, token t and guid g, the result is
            // D/pdf/viewer.html?uuid=u&token=t?docid=g.
            String urlFormat = "%s/pdf/viewer.html?uuid=%s&token=%s?docid=%s";
            String url = String.format(urlFormat, Config.mDomain, SharedPreference.getUserId(mContext),
                    SharedPreference.getTokenId(mContext), mLibFileInfo.guid);

            // webview加载pdf web页面
            webviewPdf.loadUrl(url);

            // Skipped on recreation, so rebuilding the activity does not record the same opening a
            // second time.
            if (!isRestart) {
                readerModel = new LibFileReadersModel(mContext);
                readerModel.addNewFileReader(mLibFileInfo);
            }
        } else {
            CustomToast.makeText(mContext, R.string.toast_filepreview_fail, 1000);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets a recreated activity find the file in savedInstanceState when its intent carries no
        // extras.
        outState.putParcelable(KEY_FILE, mLibFileInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        mLibFileInfo = null;
        super.onDestroy();
    }

    // 初始化自定义加载页
    private void initLoadingPage() {
        mLoadingPage = new LoadingPage(this);
        mLoadingPage.initData();
        // Needs flContent to be bound already. initData calls this first, so mLoadingPage exists
        // before the web view client can close it.
        flContent.addView(mLoadingPage.mRootView);
    }

}
