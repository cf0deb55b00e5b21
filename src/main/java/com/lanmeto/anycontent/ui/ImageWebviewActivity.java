/*
 * Shows a saved favorite page in a CustomWebView and lets the user mark, react to and share it.
 * initData reads the Favorite from the launching intent and loads either its own URL or, when the
 * "isConv" extra is 1, a server read page whose query carries the stored token, user id, group id
 * and favorite id. Network images stay blocked while the page loads, and ImageChromeClient
 * unblocks them once progress reaches 100. Mark and reaction requests go through EAFILEClient and
 * MarkClient; each request is followed by attaching a callback object that holds this activity.
 * Leaving by the back key or back icon returns result 9001 with the list position.
 */
package com.lanmeto.anycontent.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.ChangeFontCustomView;
import com.lanmeto.anycontent.appwidght.CustomWebView;
import com.lanmeto.anycontent.appwidght.mark.MarkEditView;
import com.lanmeto.anycontent.widget.MarkPopupWindow;
import com.lanmeto.anycontent.base.BaseActivity;
import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.util.UserPrefs;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.client.MarkClient;
import com.lanmeto.anycontent.common.AppConfig;
import com.lanmeto.anycontent.common.HostJsScope;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/** 图片页面加载 **/
@SuppressLint("HandlerLeak") public class ImageWebviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parent of the web view; onDestroy detaches the web view from it before destroying it.
     */
    @ViewInject(R.id.webview_parent) private RelativeLayout webviewParent;

    @ViewInject(R.id.webview_favorites) CustomWebView webView;

    @ViewInject(R.id.close_light_img) private ImageView closeLightImg;

    @ViewInject(R.id.ll_alert_menu) private LinearLayout alertMenu;

    @ViewInject(R.id.ll_read_red_head) RelativeLayout readRedHead;

    @ViewInject(R.id.tv_top_text) TextView topText;
    @ViewInject(R.id.mark_edit_view) MarkEditView markEditView;
    @ViewInject(R.id.rl_change_font) RelativeLayout changeFontLayout;
    @ViewInject(R.id.cv_change_font) private ChangeFontCustomView changeFontView;

    /**
     * Read by onWindowFocusChanged to decide whether the loading indicator is shown.
     */
    boolean pageLoaded = false;
    int progress = 100;
    int progressTarget = 100;
    String url;
    private MarkClient markClient;

    Favorite favorite;
    String docName;
    String markNote;
    String markRemark;
    String createUser;
    String groupCreateUser;
    String markTitle;
    int groupId;
    private int favoriteId;
    private int pos;

    private String userToken;
    private String userId;

    int markId;
    boolean isConv;

    boolean funnyMarked = false;
    boolean canMark = true;
    /**
     * Set true in initWebView and cleared by ImageChromeClient, so images are unblocked only once
     * per load.
     */
    boolean pageLoading = false;

    public Handler handler = new ImageWebviewHandler(this);

    final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    private EAFILEClient eafileClient;

    /**
     * Only three of the bound ids have a case here; the other listed ids reach the default branch
     * and do nothing in this method.
     */
    @OnClick({ R.id.rl_change_font, R.id.favorit_back_icon, R.id.ll_alert_menu, R.id.iv_light_icon, R.id.img_mark_delete,
            R.id.close_light_img, R.id.btn_funny_mark, R.id.btn_boring_mark, R.id.tv_visit_source_web })
    @SuppressLint("NewApi") public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.rl_change_font:
                changeFontLayout.setVisibility(View.GONE);
                break;
            case R.id.favorit_back_icon:
                returnToMain();
                break;
            case R.id.ll_alert_menu:
                // The popup gets funnyMarked and canMark as they are at the moment of the tap, so
                // it reflects the state at that time; the cast assumes context is this activity.
                MarkPopupWindow menu = new MarkPopupWindow(context, ((ImageWebviewActivity) context).shareService, favorite,
                        funnyMarked, canMark);
                menu.setMenuClickListener(new MarkMenuListener(this));
                menu.showAtLocation(alertMenu, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Puts msg on the clipboard as plain text and confirms with a short toast.
     */
    public void copyToClipboard(String msg) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("simple text", msg));
        Toast.makeText(context, "内容已经成功复制到剪切板,您可以黏贴到其他地方!", Toast.LENGTH_SHORT).show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** SSO授权回调 */
        super.onActivityResult(requestCode, resultCode, data);
        // Any handler the share service returns for this request code gets the result first, then
        // the activity's own request codes are checked.
        com.umeng.socialize.sso.s ssoHandler = shareService.a().a(requestCode);
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
        switch (requestCode) {

            // MarkDetailActivity.finishWithType puts "delete" or "nodelete" under "type"; only
            // "delete" reaches the page script, e.g. markId 42 loads
            // javascript:AppDelMarkContentEnd('42').
            case 1009:
                if (data == null) {
                    break;
                }
                Bundle bundle1 = data.getExtras();
                String json = bundle1.getString("type");
                if (json.equals("delete")) {
                    String urlNative = "javascript:AppDelMarkContentEnd('" + markId + "')";
                    webView.loadUrl(urlNative);
                }
                break;
        }
    }

    @Override public View createView() {
        View view = View.inflate(context, R.layout.fav_webview, null);
        return view;
    }

    /**
     * ViewUtils.inject must run first, because every later step uses the injected views such as
     * webView and changeFontView.
     */
    @Override public void initData() {
        ViewUtils.inject(this);
        eafileClient = new EAFILEClient(context);

        markClient = new MarkClient(context);
        Intent intent = getIntent();

        // The launching intent must carry a Favorite under "fav"; its url, group and id feed both
        // the loaded address and later mark requests.
        favorite = (Favorite) intent.getSerializableExtra("fav");
        url = favorite.url;
        groupId = favorite.group;// 从favorite中getGroup
        favoriteId = favorite.id;

        // isConv is true only for the value 1; a missing extra defaults to 0 and selects the
        // favorite's own URL.
        int flag = intent.getIntExtra("isConv", 0);
        isConv = flag == 1 ? true : false;

        createUser = favorite.user;
        groupCreateUser = intent.getStringExtra("groupCreateUser");

        // Defaults to -1 when absent and is handed back unchanged by returnToMain.
        pos = intent.getIntExtra("pos", -1);

        userToken = UserPrefs.getToken(context);
        userId = UserPrefs.getUserId(context);
        // Only the page URL is passed through Uri.encode, so its own "?" and "&" do not split the
        // outer query; token, user id and ids are appended as they are.
        String uri = AppConfig.BASE_URL + "/#home/read?tokenid=" + userToken + "&userid=" + userId + "&gid=" + groupId + "&webid=" + favoriteId
                + "&url=" + android.net.Uri.encode(url);

        initWebView(isConv ? uri : url);
        initFontSizeListener();

    }

    public void initFontSizeListener() {
        changeFontView.setSetFontSizeListner(new FontSizeListener(this));
    }

    /**
     * Images are blocked so the text renders first; the chrome client lifts the block when loading
     * finishes.
     */
    private void initWebView(final String url) {
        webView.setConv(isConv);
        webView.requestFocus();
        webView.loadUrl(url);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        webView.getSettings().setBlockNetworkImage(true);

        pageLoading = true;
        // 设置WebView的客户端
        webView.setWebViewClient(new ReadWebViewClient(this));
        webView.setOnCustomScroolChangeListener(new ScrollChangeListener(this));
        webView.setWebChromeClient(new ImageChromeClient("HostApp", HostJsScope.class));

    }

    /**
     * Passes the injected name and scope class to InjectedChromeClient and adds a toast for page
     * alerts and image unblocking on load.
     */
    public class ImageChromeClient extends InjectedChromeClient {

        public ImageChromeClient(String injectedName, Class<HostJsScope> injectedCls) {
            super(injectedName, injectedCls);
        }

        /**
         * The message is shown as a toast and then still handed to super, so the default alert
         * handling also runs.
         */
        @Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Toast.makeText(ImageWebviewActivity.this, message + "  ", Toast.LENGTH_SHORT).show();
            return super.onJsAlert(view, url, message, result);

        }

        @Override public void onProgressChanged(WebView view, int newProgress) {
            // Requires both full progress and pageLoading, so repeated 100% reports within one
            // load change the setting only once.
            if (newProgress >= 100 && pageLoading) {
                webView.getSettings().setBlockNetworkImage(false);
                pageLoading = false;
            }

            super.onProgressChanged(view, newProgress);
        }

        /**
         * Delegates unchanged so the injected client's own prompt handling still runs.
         */
        @Override public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * The back key is consumed: any dialog is dismissed and returnToMain finishes with a result.
     * Other keys return false without calling super.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog != null) {
                dialog.dismiss();
            }
            returnToMain();
            flag = true;
        }
        return flag;
    }

    /**
     * The MainActivity intent only carries "pos" as result data; setResult does not start it.
     */
    public void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pos", pos);
        setResult(9001, intent);
        finish();
    }

    /**
     * Each time the window gains focus while pageLoaded is false, the loading indicator is shown
     * anchored on closeLightImg.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (!pageLoaded) {
                showLoading(closeLightImg, "页面正在加载中", 1);

            }
        }

    }

    /**
     * The mark type is fixed to "markLineRed", and markTitle, markRemark and markNote are read
     * from fields, so callers set them before calling.
     */
    final void saveLineMark(final String SUCCESSMSG, final String FAILMSG) {
        eafileClient.saveMark(favoriteId, markTitle, "markLineRed", url, markRemark, groupId, markNote);
        eafileClient.setSaveMarkCallbackListener(new SaveLineMarkCallback(this, SUCCESSMSG, FAILMSG));
    }

    /**
     * groupId is sent as a string; the callback keeps tagid for its handling of the result.
     */
    final void addFunnyMark(String tagid) {
        markClient.addFunnyMark(tagid, groupId + "");
        markClient.setAddFunnyMarkCallBack(new ImageFunnyMarkCallback(this, tagid));

    }

    final void addBoringMark(String tagid) {
        markClient.addBoringMark(tagid, groupId + "");
        markClient.setAddBoringMarkCallBack(new ImageBoringMarkCallback(this, tagid));

    }

    public void saveMarkContent(String content, final String SUCCESSMSG, final String FAILMSG) {
        eafileClient.saveMarkTextContent(userToken, userId, content, FAILMSG, docName, groupId + "");
        eafileClient.setSaveMarkContentCallbackListener(new SaveMarkContentCallback(this));
    }

    /**
     * Only the recording frame id is handled, by calling the page's closeTemp script.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recording_scroll_framelayoutss:
                webView.loadUrl("javascript:closeTemp()");
                break;
            default:
                break;
        }
    }

    /**
     * The web view is resumed before super.onResume and paused before super.onPause.
     */
    @Override protected void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    /**
     * The web view is detached from its parent before destroy; the header animation is then
     * stopped and the dialog dismissed before super.onDestroy.
     */
    @Override public void onDestroy() {

        webView.clearCache(true);
        webView.clearHistory();
        webviewParent.removeView(webView);
        webView.removeAllViews();
        webView.destroy();

        readRedHead.clearAnimation();
        releaseResources();
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();

    }

}
