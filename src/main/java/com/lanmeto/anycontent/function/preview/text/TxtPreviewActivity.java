/*
 * Shows a plain text file by fetching its content through PreviewClient, escaping it into a
 * minimal HTML page and loading that page into the web view. initData restores the file from the
 * intent or the saved state, sets up the loading overlay, title bar and web view client, then
 * starts the fetch. The overlay closes when the page finishes or when the fetch fails. onDestroy
 * cancels the request handle, and first-time opens are recorded through LibFileReadersModel.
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
import com.lanmeto.anycontent.client.CloudPost.PreviewClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.preview.model.LibFileReadersModel;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.util.CustomToast;
import com.lidroid.xutils.http.HttpHandler;

/**
 * @ClassName: TxtPreviewActivity
 * @Description: txt文本预览界面
 */
public class TxtPreviewActivity extends BaseActivity {

    private static final String KEY_FILE = "file";
    @Bind(R.id.title_bar)
    NivagationBar titleBar;
    @Bind(R.id.webview_txt)
    CustomWebView webviewTxt;
    @Bind(R.id.fl_content)
    FrameLayout flContent;

    private LibFileInfo mLibFileInfo;
    private LoadingPage mLoadingPage;
    private PreviewClient mPreviewClient;
    /**
     * Handle of the content request, kept so onDestroy can cancel it.
     */
    private HttpHandler<String> mGetTxtContentCallBack;
    private LibFileReadersModel readerModel;
    private boolean isRestart = false;

    public static Intent newIntent(Context packageContext, LibFileInfo file) {
        Intent intent = new Intent(packageContext, TxtPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_FILE, file);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_txt_preview, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initLoadingPage();
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }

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

            // Reuses an existing client. On a fresh instance the field is null, so one is created.
            mPreviewClient = mPreviewClient == null ? new PreviewClient(mContext) : mPreviewClient;
            webviewTxt.getSettings().setSupportZoom(false);
            webviewTxt.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    mLoadingPage.closeLoadingPage();
                    super.onPageFinished(view, url);
                }
            });
            // Must run after the web view client is set, because that client's onPageFinished
            // closes the overlay that the fetch shows.
            getTxtContent();//获取Txt文件内容
        } else {
            CustomToast.makeText(mContext, R.string.toast_filepreview_fail, 1000);
        }

        // Sits outside the bundle check, so it also runs when no bundle was found. It is skipped
        // on recreation so the same open is not recorded twice.
        if (!isRestart) {
            readerModel = new LibFileReadersModel(mContext);
            readerModel.addNewFileReader(mLibFileInfo);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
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
        // Cancels an unfinished fetch before the client and file fields are cleared.
        if (mGetTxtContentCallBack != null) {
            mGetTxtContentCallBack.cancel();
        }
        mPreviewClient = null;
        mLibFileInfo = null;
        super.onDestroy();
    }

    // 初始化自定义加载页
    private void initLoadingPage() {
        mLoadingPage = new LoadingPage(this);
        mLoadingPage.initData();
        flContent.addView(mLoadingPage.mRootView);
    }

    // 获取Txt文本内容
    private void getTxtContent() {
        // Shows the overlay for the fetch. On success it closes through the web view's
        // onPageFinished, and on failure it closes directly.
        mLoadingPage.showLoadingPage();
        mGetTxtContentCallBack = mPreviewClient.getTXTContent(mLibFileInfo.guid, new PreviewClient.OnGetTXTContentCallBack() {

            @Override
            public void onSuccess(String content) {
                // Empty or null content loads nothing.
                if (!TextUtils.isEmpty(content)) {
                    // 转义文本中的HTML字符，按纯文本显示
                    String content_html = TextUtils.htmlEncode(content).replaceAll("\r\n|\r|\n", "<br/>");
                    // The viewport meta fits the page to the device width and still lets the user
                    // zoom.
                    String head = "<head><meta name='viewport' content='width=device-width, initial-scale=1" +
                            ",user-scalable=yes'></head>";
                    StringBuilder sb = new StringBuilder();
                    // word-wrap:break-word breaks long unspaced runs, so such lines do not widen
                    // the page.
                    sb.append("<html>").append(head).append("<body style='word-wrap:break-word;'>").append(content_html).append("</body></html>");
                    // The page is passed inline as text/html in UTF-8, with an empty base URL and
                    // an empty history URL.
                    webviewTxt.loadDataWithBaseURL("", sb.toString(), "text/html",
                            "UTF-8", "");
                }
            }

            @Override
            public void onFailure(ErrorInfo info) {
                // Closes the overlay here because no page load will follow to close it.
                mLoadingPage.closeLoadingPage();
                CustomToast.makeText(mContext, info.errorMsg, 1000);
            }
        });
    }
}
