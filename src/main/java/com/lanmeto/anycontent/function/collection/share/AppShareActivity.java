/*
 * Takes text shared by another app, pulls a URL out of it and saves that URL as a favorite in the
 * user's own group, with no screen for the user to edit. initData picks the intent, and
 * initShareData fills content and shareUrl or finishes early. getMyGroup then checks the network
 * and the login token, reuses the group id cached under "groupid" or fetches the group list and
 * caches it, and then calls addFavorite. addFavorite first lets checkChromeUrl swap in a URL
 * embedded as linkData JSON, then posts the favorite. Both its success and failure callbacks toast
 * and finish, and onDestroy stops the two requests the activity may have started.
 */
package com.lanmeto.anycontent.function.collection.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.Group;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppShareActivity extends BaseActivity {

    /**
     * Created lazily by getMyGroup or addFavorite and reused by both, so onDestroy has a single
     * client for stopping requests.
     */
    private EAFILEClient mClient;

    /**
     * Kept so onDestroy can hand the pending add and group-list requests to stopRequest.
     */
    private HttpHandler<String> mAddFavoriteHandler;
    private HttpHandler<String> mGetGroupHandler;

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
     * Sent as the group with addFavoriteUrl; filled from the cached "groupid" preference or from
     * the group-list response.
     */
    private String myGroupid = "";//从groupid share请求要加的参数

    /**
     * intent.getAction()
     */
    private String action;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_share, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the launching intent first and falls back to the one stored by onSaveInstanceState.
        if (getIntent() != null) {
            intentShare = getIntent();
        } else {
            intentShare = savedInstanceState.getParcelable("intent");
        }
        action = intentShare.getAction();
        initShareData(); //处理分享数据
        // initShareData may already have called finish() on bad input; this check keeps the
        // network calls from starting for a closing activity.
        if (!isFinishing()) {
            getMyGroup();
        }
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
        String type = intentShare.getType();
        if (type != null) {
            // Extras are read only for ACTION_SEND with a MIME type; any other action leaves
            // content as "", which the empty check below rejects.
            if (Intent.ACTION_SEND.equals(action)) { // 单条分享
                title = intentShare.getStringExtra(Intent.EXTRA_SUBJECT);  //主题作为Title
                content = intentShare.getStringExtra(Intent.EXTRA_TEXT);
            }
        }

        // TextUtils.isEmpty also covers a missing EXTRA_TEXT (null); the return is needed because
        // finish() does not stop this method.
        if (TextUtils.isEmpty(content)) { //如果分享的内容为空，那么提示并结束
            CustomToast.makeText(mContext, ValuesUtil.getString(R.string.share_failure_for_only_html, mContext), 1000);
            finish();
            return;
        }

        int index = content.lastIndexOf("http");
        if (index == -1) { // 说明文本没有url, 那么终止.
            CustomToast.makeText(mContext, ValuesUtil.getString(R.string.no_support_text_share, mContext) + content, 1000);
            finish();
            return;
        } else { // 说明文本有url，从文本中提取url
            shareUrl = StringUtil.getUrlStringBystr(content);
        }
    }

    /**
     * 获取我的收藏群组id
     */
    private void getMyGroup() {
        // Network first, then login token, so neither an offline nor a logged-out user triggers a
        // request.
        if (!SystemUtil.hasInternetConnected(mContext)) {
            CustomToast.makeText(getApplicationContext(), getString(R.string.error_msg_network_off), 1000);
            finish();
        } else {
            if (TextUtils.isEmpty(SharedPreference.getTokenId(mContext))) {
                CustomToast.makeText(getApplicationContext(), "\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55", 1000);
                finish();
            } else {
                // A cached id lets repeat shares skip the group-list request and go straight to
                // addFavorite.
                String myGroupId = SharedPreference.getString("groupid", "", mContext);
                if (!TextUtils.isEmpty(myGroupId)) {
                    myGroupid = myGroupId;
                    addFavorite();
                } else {
                    mClient = mClient == null ? new EAFILEClient(mContext) : mClient;
                    mGetGroupHandler = mClient.getGroupList(new EAFILEClient.IGetGroupListListener() {
                        @Override
                        public void getGroupListSuccess(ArrayList<Group> grouplists, Group myGroup) {
                            // Stored so the next share can take the cached branch above.
                            myGroupid = myGroup.id + "";
                            SharedPreference.putString("groupid", myGroupid, mContext);
                            addFavorite();
                        }

                        @Override
                        public void getGroupListFailure(ErrorInfo errInfo) {
                            // The resource name is built from the error code, e.g. code 12 becomes
                            // "NRJ_ERROR_CODE_12", and resolved through ResourceIdGetUtil.
                            CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errInfo.errorCode), 1000);
                            finish();
                        }
                    });
                }
            }
        }
    }

    /**
     * 添加收藏
     */
    public void addFavorite() {
        // A null result means the text held no embedded linkData form, or could not be decoded,
        // so shareUrl stays as extracted.
        String checkUrl = checkChromeUrl(shareUrl);
        if (checkUrl != null) {
            shareUrl = checkUrl;
        }
        // The tags argument is empty because this path offers no tag picking.
        mClient = mClient == null ? new EAFILEClient(mContext) : mClient;
        mAddFavoriteHandler = mClient.addFavoriteUrl(shareUrl, "", myGroupid, new EAFILEClient.IAddFavoriteListener() {
            @Override
            public void addFavoriteSuccess(int id) {
                CustomToast.makeText(getApplicationContext(), "\u5df2\u4fdd\u5b58\u5230\u5185\u5bb9\u5bb6\uff01", 1000);
                finish();
            }

            @Override
            public void addFavoriteFailure(ErrorInfo errInfo) {
                CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(getApplicationContext(), "NRJ_ERROR_CODE_" + errInfo.errorCode), 1000);
                finish();
            }
        });
    }

    /**
     * 解析chrome分享
     *
     * @param htmlUrl
     */
    public String checkChromeUrl(String htmlUrl) {
        try {
            // Decodes twice so doubly encoded text becomes plain, e.g. "%257B" becomes "%7B" and
            // then "{".
            htmlUrl = URLDecoder.decode(URLDecoder.decode(htmlUrl, "utf-8"), "utf-8");
            // The JSON runs from the first {"linkData": to the last "}}"; substring ends at i2 + 2
            // so both closing braces are kept.
            int i = htmlUrl.indexOf("{\"linkData\":");
            int i2 = htmlUrl.lastIndexOf("}}");
            if (i != -1 && i2 != -1) {
                try {
                    htmlUrl = htmlUrl.substring(i, i2 + 2);
                    JSONObject json = new JSONObject(htmlUrl);
                    // linkData is parsed a second time as its own object, because only its "url"
                    // field is wanted.
                    String linkData = json.getString("linkData");
                    json = new JSONObject(linkData);
                    String url = json.getString("url");
                    // Only a value that StringUtil.isUrlForString accepts is returned; anything
                    // else falls through to null.
                    if (StringUtil.isUrlForString(url)) {
                        return url; // 返回是一个URL链接的话，说明这是chrome分享的地址。
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    return null;
                } catch (JSONException e) {
                    return null;
                }
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Both handlers go to stopRequest before the client reference is dropped.
        if (mClient != null) {
            mClient.stopRequest(mAddFavoriteHandler);
            mClient.stopRequest(mGetGroupHandler);
            mClient = null;
        }
        super.onDestroy();
    }

}
