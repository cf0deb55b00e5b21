/*
 * Shows an editable share screen for a URL that comes either straight from a "shareUrl" extra
 * (isFromShareUrl) or from text sent with ACTION_SEND. The user may open EditTagActivity to pick
 * tags; its result fills addTabs, and setAddTabData shows a short summary of them. Tapping save
 * shows a loading overlay and disables the button, then getMyGroup resolves the group id (cached
 * or fetched) and addFavorite sends shareUrl, addTabs and myGroupid. setResultIntent decides how
 * the screen ends: a direct-URL caller gets a finish, plus an EventBus event on success, while a
 * text share exits the whole application. Both the back key and the left icon ask for confirmation
 * before leaving without saving.
 */
package com.lanmeto.anycontent.function.collection.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseMyApplication;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.bean.Group;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ApplicationShareActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout fl_content;
    private LinearLayout ll_back, ll_save;
    private TextView tv_fav_url;
    private RelativeLayout rl_choose_table;
    private TextView tv_table_commit;
    /**
     * Overlay placed inside fl_content; hidden until save is tapped.
     */
    private LoadingPage mLoadingPage;
    /**
     * 接收intent用
     */
    private Intent intentShare;
    /**
     * 第三方应用传过来的 url + description
     */

    private String content = "";
    private String title = "";
    /**
     * 解析content后的 desc
     */

    private String desc = "";
    /**
     * url : 从content解析出来的 http类似的url地址
     */
    private String shareUrl = "";
    /**
     * intent.getAction()
     */
    private String action;

    private EAFILEClient fileClient;
    private HttpHandler<String> mAddFavoriteHandler;
    private HttpHandler<String> mGetGroupHandler;
    /**
     * Comma-separated tags returned by EditTagActivity and sent with the favorite; empty means no
     * tags.
     */
    private String addTabs = "";//添加标签
    private String myGroupid = "";//收藏群组id
    /**
     * True when the caller passed a "shareUrl" extra; setResultIntent uses it to choose between
     * finishing this screen and exiting the app.
     */
    private boolean isFromShareUrl = false;//是否是直接调用分享url

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.share_favorite_view, null);
        fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
        ll_back = (LinearLayout) view.findViewById(R.id.ll_left_icon);
        ll_save = (LinearLayout) view.findViewById(R.id.ll_right_icon);
        tv_fav_url = (TextView) view.findViewById(R.id.fav_web_url);
        rl_choose_table = (RelativeLayout) view.findViewById(R.id.rl_add_Table);
        tv_table_commit = (TextView) view.findViewById(R.id.tv_table_commit);
        initLoadingPage();
        return view;
    }

    private void initLoadingPage() {
        mLoadingPage = new LoadingPage(this);
        mLoadingPage.initData();
        mLoadingPage.setLoadingText(ValuesUtil.getString(R.string.saving, mContext));
        // The overlay is added and then closed at once, so it sits hidden in the layout until a
        // save starts.
        fl_content.addView(mLoadingPage.mRootView);
        mLoadingPage.closeLoadingPage();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ll_back.setOnClickListener(this);
        // On recreation the saved intent takes priority over getIntent().
        if (savedInstanceState != null) {
            intentShare = savedInstanceState.getParcelable("intent");
        } else {
            intentShare = getIntent();
        }
        action = intentShare.getAction();
        // A single client serves getMyGroup and addFavorite; onDestroy stops its requests and
        // clears it.
        fileClient = new EAFILEClient(mContext);
        initShareData(); //处理分享数据
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("intent", intentShare);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化分享数据
     */
    private void initShareData() {
        // A non-empty "shareUrl" extra skips text parsing entirely and marks the direct-URL path.
        String url = intentShare.getStringExtra("shareUrl");
        if (TextUtils.isEmpty(url)) {
            isFromShareUrl = false;
            String type = intentShare.getType();
            if (type != null) {
                if (Intent.ACTION_SEND.equals(action)) { // 单条分享
                    title = intentShare.getStringExtra(Intent.EXTRA_SUBJECT);  //主题作为Title
                    content = intentShare.getStringExtra(Intent.EXTRA_TEXT);
                }
            }

            if (TextUtils.isEmpty(content)) { //如果分享的内容为空，那么提示并结束
                CustomToast.makeText(mContext, ValuesUtil.getString(R.string.share_failure_for_only_html, mContext), 1000);
                // finish() does not stop this method, so the view setup at the end still runs with
                // shareUrl left empty.
                finish();
            } else {
                int index = content.lastIndexOf("http");
                if (index == -1) { // 说明文本没有url, 那么终止.
                    CustomToast.makeText(mContext, ValuesUtil.getString(R.string.no_support_text_share, mContext) + content, 1000);
                    finish();
                } else { // 说明文本有url，提取url，url之前的文本作为描述
                    shareUrl = StringUtil.getUrlStringBystr(content);
                    desc = content.substring(0, index);
                }
            }
        } else {
            shareUrl = intentShare.getStringExtra("shareUrl");
            isFromShareUrl = true;
        }
        // The save and tag listeners are attached only after shareUrl is shown, so neither can
        // fire before the data is parsed.
        tv_fav_url.setText(shareUrl);
        ll_save.setOnClickListener(this);
        rl_choose_table.setOnClickListener(this);
    }

    /**
     * 设置添加标签界面
     */
    private void setAddTabData() {
        // Shows at most three tags: "a,b,c,d" becomes "a,b,c...", and exactly three also gains
        // "...". String.split drops trailing empties, so "a,b," counts as two tags.
        if (!TextUtils.isEmpty(addTabs)) {
            String[] addtabs = addTabs.split(",");
            String result = "";
            if (addtabs.length >= 3) {
                result += addtabs[0] + "," + addtabs[1] + "," + addtabs[2] + "...";
            } else if (addtabs.length == 1) {
                result += addtabs[0];
            } else if (addtabs.length == 2) {
                result += addtabs[0] + "," + addtabs[1];
            }
            tv_table_commit.setText(result);
        } else {
            tv_table_commit.setText(ValuesUtil.getString(R.string.no_tab, mContext));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_icon:
                alertExistSureDialog();  //返回时要确认要不要保存
                break;
            case R.id.ll_right_icon:
                // The overlay and the disabled button block a second submission; the offline and
                // failure branches, and addFavorite's success callback, turn them back.
                mLoadingPage.showLoadingPage();
                ll_save.setEnabled(false);
                getMyGroup();
                break;
            case R.id.rl_add_Table:
                goEditTagActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1103:
                // Re-reads the share data from intentShare, refreshes the shown URL and reattaches
                // the save and tag listeners.
                initShareData();
                break;
            case 10012://添加标签界面返回
                // addTabs is replaced only when the editor reports isSaveAddTab; the summary is
                // redrawn either way while data is present.
                if (data != null) {
                    boolean isSaveAddTab = data.getBooleanExtra("isSaveAddTab", false);
                    if (isSaveAddTab) {
                        addTabs = data.getStringExtra("tabs");
                    }
                    setAddTabData();
                }
                break;
        }
    }

    /**
     * 预置标签界面
     */
    private void goEditTagActivity() {
        // The current tags are passed so the editor opens with them; its result returns as request
        // 10012 in onActivityResult.
        Intent intent = EditTagActivity.newIntent(mContext, addTabs, null);
        startActivityForResult(intent, 10012);
        openActivityAnimation();
    }

    /**
     * 获取我的收藏群组id
     */
    private void getMyGroup() {
        // Offline, the overlay closes and save is re-enabled so the user can retry; the screen
        // stays open.
        if (!SystemUtil.hasInternetConnected(mContext)) {
            mLoadingPage.closeLoadingPage();
            ll_save.setEnabled(true);
            CustomToast.makeText(getApplicationContext(), getString(R.string.error_msg_network_off), 1000);
        } else {
            // With no login token the flow ends through setResultIntent(false), which closes this
            // screen or the whole app.
            if (TextUtils.isEmpty(SharedPreference.getTokenId(mContext))) {
                CustomToast.makeText(getApplicationContext(), "\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55", 1000);
                setResultIntent(false);
            } else {
                // A cached group id skips the group-list request; a fetched id is cached for later
                // shares.
                String myGroupId = SharedPreference.getString("groupid", "", mContext);
                if (!TextUtils.isEmpty(myGroupId)) {
                    myGroupid = myGroupId;
                    addFavorite(null, null, null, null, null, 0);
                } else {
                    mGetGroupHandler = fileClient.getGroupList(new EAFILEClient.IGetGroupListListener() {
                        @Override
                        public void getGroupListSuccess(ArrayList<Group> grouplists, Group myGroup) {
                            myGroupid = myGroup.id + "";
                            SharedPreference.putString("groupid", myGroupid, mContext);
                            addFavorite(null, null, null, null, null, 0);
                        }

                        @Override
                        public void getGroupListFailure(ErrorInfo errInfo) {
                            mLoadingPage.closeLoadingPage();
                            ll_save.setEnabled(true);
                            // The resource name is "NRJ_ERROR_CODE_" followed by the error code,
                            // e.g. 12 gives "NRJ_ERROR_CODE_12".
                            CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errInfo.errorCode), 1000);
                            setResultIntent(false);
                        }
                    });
                }
            }
        }
    }

    /**
     * 添加收藏
     */
    private void addFavorite(String url, String title, String group, String desc, String imagUrl, int isConv) {
        // The request is built from the fields shareUrl, addTabs and myGroupid.
        mAddFavoriteHandler = fileClient.addFavoriteUrl(shareUrl, addTabs, myGroupid, new EAFILEClient.IAddFavoriteListener() {
            @Override
            public void addFavoriteSuccess(int id) {
                // The overlay and button are restored before setResultIntent, which may finish the
                // activity or exit the app.
                mLoadingPage.closeLoadingPage();
                ll_save.setEnabled(true);
                CustomToast.makeText(mContext, "\u5206\u4eab\u6536\u85cf\u6210\u529f", 1000);
                setResultIntent(true);
            }

            @Override
            public void addFavoriteFailure(ErrorInfo errInfo) {
                mLoadingPage.closeLoadingPage();
                ll_save.setEnabled(true);
                CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errInfo.errorCode), 1000);
                setResultIntent(false);
            }
        });
    }

    /**
     * 退出前确认不保存的对话框
     */
    public void alertExistSureDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, -1, -1, null);
        builder.setMessage(R.string.sure_no_saving);
        builder.setTitle(R.string.commit);
        builder.setSureButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming leaves without saving; for a text share this exits the whole app via
                // setResultIntent.
                setResultIntent(false);
            }
        });
        builder.setCancelButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 判断是否是直接调用分享收藏url,是的话通知收藏结果并关闭界面,否的话退出应用
     *
     * @param isSuccess
     */
    private void setResultIntent(boolean isSuccess) {
        // A direct-URL caller gets only this screen closed, and the event with 1001 is posted only
        // on success.
        if (isFromShareUrl) {
            if (isSuccess) {
                EventBus.getDefault().post(new Events.CollectionaddFavoriteState(1001));
            }
            finish();
            backActivityAnimation();
        } else {
            // The Umeng analytics call is made before the application's exit() so it can record
            // the process ending.
            MobclickAgent.onKillProcess(this);
            BaseMyApplication.getInstance().exit();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same confirmation path as the left icon instead of closing at
        // once.
        alertExistSureDialog();
    }

    @Override
    protected void onDestroy() {
        // Both pending requests go to stopRequest before the client reference is dropped.
        if (fileClient != null) {
            fileClient.stopRequest(mAddFavoriteHandler);
            fileClient.stopRequest(mGetGroupHandler);
            fileClient = null;
        }
        super.onDestroy();
    }
}
