/*
 * Shows a saved favorite in a CustomWebView and lets the user mark text in it. Normally it loads
 * the app's reader page for the favorite. When the caller passes isConv 2, it loads the raw source
 * url instead, with marking and the JS font call turned off. Marking runs as a chain. A text
 * selection makes the view call createAction, which shows MarkEditView. A chosen type runs the
 * page's addTempMark, and the page answers through a WebViewFavoriteMarkEvent on EventBus. setMark
 * then saves the mark and runs a follow-up for its type, and the page is told the outcome through
 * changeMark. Leaving the screen returns result 9001 with the list position.
 */
package com.lanmeto.anycontent.function.collection.preview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.ChangeFontCustomView;
import com.lanmeto.anycontent.appwidght.CustomWebView;
import com.lanmeto.anycontent.appwidght.LoadingAnimsview;
import com.lanmeto.anycontent.appwidght.mark.MarkEditView;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.client.FavoriteClient;
import com.lanmeto.anycontent.client.MarkClient;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.collection.mark.MarkDetailActivity;
import com.lanmeto.anycontent.popupwindow.WebviewOptionPopupWindow;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageWebviewActivity extends BaseActivity {

    @ViewInject(R.id.webview_favorites)
    private CustomWebView webview;
    @ViewInject(R.id.favorite_webview_parent)
    private FrameLayout fm_parent;
    @ViewInject(R.id.fm_webview)
    private FrameLayout fm_webview;
    @ViewInject(R.id.favorit_back_icon)
    private LinearLayout img_backIcon;
    @ViewInject(R.id.ll_read_red_head)
    private RelativeLayout rl_red_top;
    @ViewInject(R.id.rl_loading_page)
    private RelativeLayout rlLoadingPage;
    @ViewInject(R.id.rl_sourceweburl)
    private RelativeLayout rlSourceUrl;

    @ViewInject(R.id.rl_change_font)
    private RelativeLayout rl_change_font;
    @ViewInject(R.id.webview_parent)
    private RelativeLayout webview_parent;
    @ViewInject(R.id.ll_alert_menu)
    private LinearLayout ll_alert_menu;
    @ViewInject(R.id.ll_read_font_config)
    private LinearLayout ll_bottom_config;
    @ViewInject(R.id.iv_webveiw_back)
    private ImageView iv_webveiw_back;
    @ViewInject(R.id.iv_webview_option)
    private ImageView iv_webview_option;
    @ViewInject(R.id.iv_xian_webveiw)
    private ImageView iv_xian;
    @ViewInject(R.id.tv_top_text)
    private TextView tv_top_text;
    @ViewInject(R.id.cv_change_font)
    private ChangeFontCustomView changeFontView;
    @ViewInject(R.id. mark_edit_view)
    private MarkEditView markEditView;
    @ViewInject(R.id.loading_bar)
    private LoadingAnimsview loadingBar;

    private HttpHandler<String> mSaveMarkHandler;
    private FavoriteClient mFavoriteClient;
    private HttpHandler<String> mUrlPublicHandler;

    private EAFILEClient eafileClient;

    private MarkClient markClient;

    /**
     * urlHtmlFrom is the reader page address up to webid=, urlHtmlFromAlReadyDown adds this
     * favorite, and urlHtml is the one actually loaded.
     */
    private String url, tokenid, userid, urlHtml, urlHtmlFrom, urlHtmlFromAlReadyDown;
    private String createUser, groupCreateUser, docName;
    private int groupId;
    private int favoriteId;

    private String replace;
    private String markPos;
    private String markInfo;// 选择文字
    /**
     * markType holds the last type chosen in MarkEditView (100, 101 or 102) until the page's mark
     * event arrives. fontSize is the base text zoom percentage for the raw page.
     */
    private int markType = 100, fontSize = 100;
    private boolean isTurnOffLight = false;//是否开启阅览模式
    private Favorite fav;
    private boolean isConvFailure;
    private int pos;
    private boolean isShowMark=true;//是否显示标注
    /**
     * Becomes true only after the server accepts the public-link request, and stays true so later
     * shares skip the request.
     */
    private boolean isShareUrlPublic=false;//是否成功设置分享权限
    /**
     * Set in setWebView before the WebViewClient is installed, so onPageFinished always lifts the
     * network image block.
     */
    private boolean blockLoadingNetworkImage = false;


    @OnClick({2131558814, 2131558812, 2131558818, 2131558720, 2131558821, 2131558721})
    @SuppressLint("NewApi")
    public void onClickView(View tag) {
        // Click handler for the views bound by @OnClick; ids without a case here do nothing.
        switch (tag.getId()) {
            case R.id.rl_change_font://点击关闭字体设置界面
                rl_change_font.setVisibility(View.GONE);
                break;
            case R.id.favorit_back_icon:
                setReultIntent();
                break;
            case R.id.ll_alert_menu:
                WebviewOptionPopupWindow webviewOption = new WebviewOptionPopupWindow(mContext, fav, isTurnOffLight, isShowMark);
                webviewOption.setOptionsListener(new WebviewOptionPopupWindow.IOptionsListener() {
                    @Override
                    public void isCloseLight(boolean isCloseLight) {
                        // The flag is kept so the next popup opens with the current light and mark
                        // settings.
                        isTurnOffLight = isCloseLight;
                        // 是否开灯
                        rl_red_top.setBackgroundColor(!isCloseLight ? mContext.getResources().getColor(R.color.F1F1F1_GRAY) : mContext.getResources().getColor(R.color.BLACK_595758));
                        iv_xian.setBackgroundColor(!isCloseLight ? mContext.getResources().getColor(R.color.D1D1D1_gray) : Color.argb(255, 47, 45, 46));
                        tv_top_text.setEnabled(!isCloseLight);
                        iv_webveiw_back.setEnabled(!isCloseLight);
                        iv_webview_option.setEnabled(!isCloseLight);
                        // The page is told to switch light through its own JS functions, so this
                        // only affects pages that define turnOffLight and turnOnLight.
                        webview.loadUrl(!isCloseLight ? "javascript:turnOffLight()" : "javascript:turnOnLight()");
                    }

                    @Override
                    public void goToSourceUrl() {
                        gotoSourceWebUrl();
                    }

                    @Override
                    public void changeFont() {
                        rl_change_font.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void isShowTheMark(boolean isShowMark) {
                        //是否显示标注
                        ImageWebviewActivity.this.isShowMark=isShowMark;
                        webview.loadUrl(isShowMark?"javascript:showMark()":"javascript:hideMark()");
                    }

                    @Override
                    public void thirdAppShareClick() {
                        //点击分享按钮
                        setShareUrlPublic();//设置链接所有人可见
                    }
                });
                // A new popup is built on each menu tap, so its listener always sees the current
                // fav, isTurnOffLight and isShowMark.
                webviewOption.showAtLocation(ll_alert_menu, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_sourceweburl:
                gotoSourceWebUrl();
                break;
        }

    }


    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fav_webview, null);
        return view;
    }


    @Override
    public void initData(Bundle saveInstanceState) {
        // Fields must be injected before any view is used below. EventBus throws if an object
        // registers twice, hence the check; onDestroy unregisters.
        ViewUtils.inject(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        // The caller must put a Favorite under "fav"; every field read on the next lines comes
        // from it.
        fav = (Favorite) intent.getSerializableExtra("fav");
        url = fav.url;
        groupId = fav.group;
        favoriteId = fav.id;
        createUser = fav.user;
        // Only the value 2 selects the raw-page mode; a missing extra defaults to 0, which selects
        // the reader page.
        isConvFailure = (intent.getIntExtra("isConv", 0)==2);
        groupCreateUser = intent.getStringExtra("groupCreateUser");
        // The position is echoed back unchanged in setReultIntent; -1 when the caller gave none.
        pos = intent.getIntExtra("pos", -1);
        eafileClient = new EAFILEClient(mContext);
        markClient = new MarkClient(mContext);
        mFavoriteClient=new FavoriteClient(mContext);
        tokenid = SharedPreference.getTokenId(mContext);
        userid = SharedPreference.getUserId(mContext);
        // The loading page starts visible only for the reader page, which hides it through event
        // 1001.
        showLoadiingPage(isConvFailure?false:true);
        // tokenid and userid travel in the query string of the reader page, and the favorite id
        // and source url are appended after webid. The url is encoded before it is appended.
        urlHtmlFrom = Config.mDomain + "/#home/read?tokenid=" + tokenid + "&userid=" + userid + "&gid=" + groupId + "&webid=";
        urlHtmlFromAlReadyDown = urlHtmlFrom  + favoriteId + "&url=" + Uri.encode(url);
        urlHtml = isConvFailure?url:urlHtmlFromAlReadyDown;
        setWebView(urlHtml);
        setChangeFontView();
    }

    /**
     * @Title: setWebView
     * @Description: 设置webview
     */
    private void setWebView(String url) {
        // The mode flag is handed to the custom view before anything is loaded.
        webview.setConv(isConvFailure);
        webview.requestFocus();
        webview.loadUrl(url);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images are held back while the page loads; onPageFinished lets them in.
        webview.getSettings().setBlockNetworkImage(true);
        webview.setCreateActionModeListener(new CustomWebView.ICraeteActionModeListner() {
            @Override
            public void createAction() {
                //转码失败或不显示标注时不弹出标注菜单
                if (isConvFailure || !isShowMark) {
                    return;
                }
                markEditView.setVisibility(View.VISIBLE);
                markEditView.setClickListener(new MarkEditView.IClickListener() {
                    @Override
                    public void click(int type) {
                        // The type is kept until the page answers addTempMark with a mark event.
                        // Type 102 keeps the editor open for the text that is typed next.
                        markType = type;
                        webview.loadUrl("javascript:addTempMark()");
                        markEditView.setVisibility(type == 102 ? View.VISIBLE : View.GONE);
                    }

                });
                //编辑完成的回调
                markEditView.setSendTextContentListener(new MarkEditView.ISendTextContentEnableListener() {
                    @Override
                    public void senText(String markContent, String markImageClassName) {
                        // The class name given by the editor is not used; every mark is saved with
                        // markLineRed.
                        setMark(markContent, "markLineRed");
                    }
                });
            }
        });
            blockLoadingNetworkImage = true;
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // In raw-page mode the loading page is hidden here; the reader page hides it
                // through event 1001 instead.
                if(isConvFailure){
                    showLoadiingPage(false);
                }
                if (blockLoadingNetworkImage) {
                    view.getSettings().setBlockNetworkImage(false);
                }
                super.onPageFinished(view, url);
            }

            /**
             * 点击链接跳转
             * @param view
             * @param url
             * @return
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The hit test describes what was last touched in the view. Its type decides
                // whether this navigation is followed.
                WebView.HitTestResult hitTestResult = webview.getHitTestResult();
                int type = hitTestResult.getType();
                // Only http or ftp navigations with an unknown hit type are loaded, into this same
                // view. Returning true for every url stops the WebView from loading anything by
                // itself, so all other urls are ignored.
                if ((type==WebView.HitTestResult.UNKNOWN_TYPE) && (url.startsWith("http") || url.startsWith("ftp")))
                {
                    webview.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * 加载动画
     *
     * @param isShow
     */

    public void showLoadiingPage(boolean isShow) {
        // Hiding also stops the loading animation, so the animation never keeps running behind a
        // hidden page.
        if (isShow) {
            rlLoadingPage.setVisibility(View.VISIBLE);
        } else {
            rlLoadingPage.setVisibility(View.GONE);
            loadingBar.stopAnim();
        }
    }

    /**
     * 分享时，设置链接所有人可见
     */
    private void setShareUrlPublic() {
        // After one successful call, later shares send nothing. A failed call leaves the flag
        // false, so the next share tries again.
        if(isShareUrlPublic)
            return;
        if(mUrlPublicHandler!=null)
        {
            // An earlier request still in flight is cancelled, so at most one is pending at a
            // time.
            mUrlPublicHandler.cancel();
        }
        mUrlPublicHandler=mFavoriteClient.setFavoriteUrlPublic(favoriteId+"", new FavoriteClient.OnCallBack() {
            @Override
            public void onSuccess() {
                isShareUrlPublic=true;
            }

            @Override
            public void onFailure(ErrorInfo error) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.WebViewEvent event) {

        // 1001 hides the loading page and 1004 closes an open mark editor; other event types are
        // ignored.
        switch (event.eventType) {
            case 1001:// 网页加载完成
                showLoadiingPage(false);
                break;
            case 1004:// 触摸webview
                if (markEditView.getVisibility() == View.VISIBLE) {
                    markEditView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.WebViewFavoriteMarkEvent event) {
        // Selection data from the page is kept in fields, because setMark may run later, after the
        // user has typed text.
        markInfo = event.message;
        replace = event.replace;
        markPos = event.markPos;
        // For type 102 saving waits until the editor sends its text through senText. Other types
        // save at once with empty content.
        if (markType == 102) {
            markEditView.showTheEditText(true);
        } else {
            setMark("", "markLineRed");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.WebViewToMarkEvent event) {
        switch (event.eventType) {
            case 1002:// 跳转到标注详情
                // Request code 3323 is matched in onActivityResult to update the mark on the page.
                Intent intent = MarkDetailActivity.newIntent(mContext, event.tagId, docName, createUser, groupCreateUser, String.valueOf(groupId), event.markInfo);
                startActivityForResult(intent, 3323);
                openActivityAnimation();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to UMShareAPI, so share results started from the option
        // popup reach it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        String urlstr = null;
        switch (requestCode) {
            case 3323:
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    String MarsMessage = bundle.getString("type");
                    String tagId = bundle.getString("tagId");
                    int markCount = bundle.getInt("markCount");
                    // The detail screen must return a "type" extra. "delete" removes the mark on
                    // the page; any other value updates its count, with getInt giving 0 when
                    // markCount is absent.
                    if (MarsMessage.equals("delete")) {
                        urlstr = "javascript:AppDelMarkContentEnd('" + tagId + "')";
                        webview.loadUrl(urlstr);
                    } else {
                        urlstr = "javascript:updateHowManyPeopleMarkNew('" + tagId + "'," + markCount + ")";
                        webview.loadUrl(urlstr);
                    }
                }
                break;
        }
    }

    /**
     * 修改字体大小
     */
    public void setChangeFontView() {
        changeFontView.setSetFontSizeListner(new ChangeFontCustomView.ISetFontSizeListner() {
            @SuppressLint("NewApi")
            @Override
            public void setFontSize(int position) {

                // Positions 0 to 3 map to JS sizes 1 to 4 and to zooms of fontSize-30, +0, +30 and
                // +60. With fontSize 100 that is 70, 100, 130 and 160 percent. Any other position
                // keeps size 2 and 100.
                int number = 2;
                int settings = fontSize;
                switch (position) {
                    case 0:
                        number = 1;
                        settings = fontSize - 30;
                        break;
                    case 1:
                        number = 2;
                        settings = fontSize;
                        break;
                    case 2:
                        number = 3;
                        settings = fontSize + 30;
                        break;
                    case 3:
                        number = 4;
                        settings = fontSize + 60;
                        break;

                    default:
                        break;
                }
                // The reader page scales its own text through changeFont. The raw page has no such
                // function, so the WebView text zoom is used instead.
                if(!isConvFailure){
                    webview.loadUrl("javascript:changeFont(" + number + ")");
                }else{
                    webview.getSettings().setTextZoom(settings);
                }

            }
        });
    }

    /**
     * 访问原网页
     */
    public void gotoSourceWebUrl() {
        try {
            Intent wbIntent = new Intent(Intent.ACTION_VIEW);
            // The original url is opened in another app, not the reader address.
            Uri uri = Uri.parse(url);
            wbIntent.setData(uri);
            // If no app can open the url, the exception is swallowed and nothing happens.
            startActivity(wbIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void setReultIntent() {
        // The intent only carries pos back to the caller as result data; it does not start
        // MainActivity.
        Intent intent = new Intent(ImageWebviewActivity.this, MainActivity.class);
        intent.putExtra("pos", pos);
        int BACK_FROM_READER_WEBVIEW = 9001;
        setResult(BACK_FROM_READER_WEBVIEW, intent);
        finish();
        backActivityAnimation();
    }

    private void setMark(final String markContent, final String markClassNames) {

        // The selected text, position and replace data come from the last mark event. On success
        // the new mark id is passed to the follow-up step for markType.
        mSaveMarkHandler = eafileClient.saveMark(favoriteId, markInfo, "markLineRed", url, replace, groupId, markPos, new EAFILEClient.SAVEMarkCallBack() {
            @Override
            public void saveMarkInfoSuccess(String id) {
                // 100 and 101 are recorded through MarkClient, while 102 also saves the typed
                // text; a markType outside these leaves the page without a changeMark call.
                switch (markType) {
                    case 100:
                        addFunnyMark(id);
                        break;
                    case 101:
                        addBoringMark(id);
                        break;
                    case 102:
                        sendTextContent(markContent, markClassNames, id);
                        break;
                }
            }

            @Override
            public void saveMarkInfoFailure(ErrorInfo errInfo) {
                if (errInfo != null) {
                    // The message is found by resource name built from the code; for example
                    // errorCode 5 looks up NRJ_ERROR_CODE_5.
                    CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errInfo.errorCode), 1000);
                }
                // The page gets id -1 to report that no mark was saved.
                webview.loadUrl("javascript:changeMark(-1,'')");
            }
        });

    }

    private void addFunnyMark(final String id) {

        // Type 100 path: on success the page gets changeMark with the saved id and markLineRed, on
        // failure changeMark with -1.
        markClient.addFunnyMark(id, groupId + "");
        markClient.setAddFunnyMarkCallBack(new MarkClient.IAddFunnyMarkCallBack() {
            @Override
            public void addFunnyMarkSuccess(String message) {
                String urlstr = "javascript:changeMark('" + id + "','markLineRed')";
                webview.loadUrl(urlstr);
            }

            @Override
            public void addFunnyMarkFailure(ErrorInfo error) {
                webview.loadUrl("javascript:changeMark(-1,'')");
            }
        });

    }

    private void addBoringMark(final String id) {

        // Type 101 path, the same as addFunnyMark but through the boring-mark call and callback.
        markClient.addBoringMark(id, groupId + "");
        markClient.setAddBoringMarkCallBack(new MarkClient.IAddBoringMarkCallBack() {

            @Override
            public void addBoringMarkSuccess(String message) {
                String urlstr = "javascript:changeMark('" + id + "','markLineRed')";
                webview.loadUrl(urlstr);
            }

            @Override
            public void addBoringMarkFailure(ErrorInfo error) {
                webview.loadUrl("javascript:changeMark(-1,'')");
            }
        });

    }

    public void sendTextContent(String markContent, String markClassNames, String markId) {
        // Runs only after the mark itself was saved, so the text is attached to an existing mark
        // id. Success closes the editor before the page is updated.
        eafileClient.saveMarkTextContent(tokenid, userid, markContent, markId, docName, groupId + "", new EAFILEClient.SAVEContentTextCallback() {
            @Override
            public void saveMarkContentSuccess(String markId, long serverTime) {
                String urlstr = "javascript:changeMark('" + markId + "','markLineRed" + "')";
                markEditView.showTheEditText(false);
                markEditView.setVisibility(View.GONE);
                webview.loadUrl(urlstr);
            }

            @Override
            public void saveMarkContentFailure(ErrorInfo errInfo) {
                if (errInfo != null) {
                    CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errInfo.errorCode), 1000);
                }
                webview.loadUrl("javascript:changeMark(-1,'')");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 点击返回时 返回结果并关闭界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setReultIntent();
            return true;

        }
        return false;
    }

    @Override
    protected void onResume() {
        // The WebView is resumed and paused together with the activity.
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
        // Unregisters the EventBus subscriber added in initData, then cancels pending share and
        // mark requests.
        EventBus.getDefault().unregister(this);
        if(mFavoriteClient!=null)
        {
            mFavoriteClient.stopRequest(mUrlPublicHandler);
        }
        if (mSaveMarkHandler != null) {
            mSaveMarkHandler.cancel();
        }
        if (loadingBar != null) {
            loadingBar.stopAnim();
            loadingBar = null;
        }
        rl_red_top.clearAnimation();
        urlHtmlFrom = null;
        urlHtmlFromAlReadyDown = null;
        urlHtml = null;
        eafileClient = null;
        markClient = null;
        webview.clearCache(true);
        webview.clearFormData();
        webview.clearHistory();
        // The WebView is taken out of its parent before destroy, then all references to it are
        // released with the activity.
        webview_parent.removeView(webview);
        webview.removeAllViews();
        webview.destroy();
        super.onDestroy();
    }


}
