/*
 * Fetches tag lists and tag counts for the user's collections over HTTP and passes the results to
 * listener interfaces. Every request method builds ANXUtilsParams from the inherited context,
 * token and user id, POSTs to a favoritev2 path on mDomain through mHttpUtils, and returns the
 * HttpHandler so the caller can cancel it. Replies arrive in anonymous RequestCallBack objects.
 * Success bodies are parsed with Gson or org.json, and parse or network failures are turned into
 * ErrorInfo by ErrorAndExceptionManager. The group and favorite lookups also treat some failure
 * replies as an empty result, so their listeners get a success call instead.
 */
package com.lanmeto.anycontent.client;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.function.collection.mycollection.bean.TabInfo;
import com.lanmeto.anycontent.http.xutils.ANXUtilsParams;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签
 */
public class TabClient extends BaseClient {

    /**
     * mContext, mDomain, mHttpUtils, tokenid and userid are not declared here; they come from
     * BaseClient, which receives this context.
     */
    public TabClient(Context context) {
        super(context);
    }
    /**
     * 个人共享界面标签
     *
     */
    public HttpHandler<String> getUserTag(final OnGetUserTagListener onGetUserTagListener) {
        // Only the context, token and user id go into the params; this endpoint gets no extra
        // field.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        String url = String.format("http://%s/%s/%s", mDomain, "favoritev2", "getusertag");

        // Each listener call is null-guarded, so passing a null listener still sends the request
        // and silently drops the outcome.
        return mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    Gson gson = new Gson();
                    // The body must be a JSON array of TabInfo objects; Gson returns null for an
                    // empty body, which the next check turns into an empty list so listeners never
                    // receive null.
                    ArrayList<TabInfo> tabInfoList = gson.fromJson(result, new TypeToken<ArrayList<TabInfo>>() {
                    }.getType());
                    if (tabInfoList == null) {
                        tabInfoList = new ArrayList<TabInfo>();
                    }
                    if (onGetUserTagListener != null) {
                        onGetUserTagListener.onGetUserTagSuccess(tabInfoList);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    // A body that is not a JSON array makes Gson throw; with no error JSON or
                    // exception to analyse, the manager is asked with nulls and builds a generic
                    // ErrorInfo.
                    if (onGetUserTagListener != null) {
                        onGetUserTagListener.onGetUserTagFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (onGetUserTagListener != null) {
                    // Network or HTTP errors pass the server's error JSON and the exception, so
                    // the manager can build a more specific ErrorInfo.
                    onGetUserTagListener.onGetUserTagFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }

    /**
     * Receives the result of getUserTag; for each reply one of the two methods is called, and the
     * success list is never null.
     */
    public interface OnGetUserTagListener {
        void onGetUserTagSuccess(ArrayList<TabInfo> tab);

        void onGetUserTagFailure(ErrorInfo errorInfo);
    }

    /**
     * 收藏分类的标签
     *
     */
    public HttpHandler<String> getGroupTag(String groupid, final OnGetGroupTagListener onGetGroupTagListener) {
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        // Limits the tags to one collection group through the "group" field.
        params.put("group", groupid);
        String url = String.format("http://%s/%s/%s", mDomain, "favoritev2", "getgrouptag");
        return mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    Gson gson = new Gson();
                    ArrayList<TabInfo> tabInfoList = gson.fromJson(result, new TypeToken<ArrayList<TabInfo>>() {
                    }.getType());
                    if (tabInfoList == null) {
                        tabInfoList = new ArrayList<TabInfo>();
                    }
                    // A synthetic "all" entry from R.string.tag_all is inserted at index 0,
                    // pre-selected, with count -1 instead of a server count; a reply of [A, B]
                    // reaches the listener as [all, A, B].
                    TabInfo newTabInfo1 = new TabInfo();
                    newTabInfo1.tagName = ValuesUtil.getString(R.string.tag_all,mContext);
                    newTabInfo1.isChoose = true;
                    newTabInfo1.count = -1;
                    tabInfoList.add(0, newTabInfo1);
                    if (onGetGroupTagListener != null) {
                        onGetGroupTagListener.onGetGroupTagSuccess(tabInfoList);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    // A non-array body is re-read as a JSON object; if its errorMessage is "get
                    // failure", the group is treated as having no tags and the listener gets
                    // success with only the "all" entry.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String errorMessage = jsonObject.getString("errorMessage");
                        if ("get failure".equals(errorMessage)) {
                            ArrayList<TabInfo> tabInfoList = new ArrayList<TabInfo>();
                            TabInfo newTabInfo1 = new TabInfo();

                            newTabInfo1.tagName = ValuesUtil.getString(R.string.tag_all,mContext);
                            newTabInfo1.isChoose = true;
                            newTabInfo1.count = -1;
                            tabInfoList.add(newTabInfo1);
                            if (onGetGroupTagListener != null) {
                                onGetGroupTagListener.onGetGroupTagSuccess(tabInfoList);
                            }
                            // Returning here skips the generic failure report below.
                            return;
                        }
                    } catch (JSONException e1) {
                    }

                    // Reached when the body is neither a tag array nor a "get failure" object,
                    // including bodies that are not JSON or lack errorMessage, because that
                    // JSONException is swallowed above.
                    if (onGetGroupTagListener != null) {
                        onGetGroupTagListener.onGetGroupTagFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext);
                // An HTTP failure whose ErrorInfo carries code 403080 is turned into success with
                // the single "all" entry, the same list an empty group produces; any other code is
                // reported as failure.
                if (errorInfo.errorCode == 403080) {
                    ArrayList<TabInfo> tabInfoList = new ArrayList<TabInfo>();
                    TabInfo newTabInfo1 = new TabInfo();
                    newTabInfo1.tagName = ValuesUtil.getString(R.string.tag_all,mContext);
                    newTabInfo1.isChoose = true;
                    newTabInfo1.count = -1;
                    tabInfoList.add(newTabInfo1);
                    if (onGetGroupTagListener != null) {
                        onGetGroupTagListener.onGetGroupTagSuccess(tabInfoList);
                    }
                } else {
                    if (onGetGroupTagListener != null) {
                        onGetGroupTagListener.onGetGroupTagFailure(errorInfo);
                    }
                }
            }
        });
    }

    /**
     * Receives getGroupTag results; on every success path the list starts with the pre-selected
     * "all" entry.
     */
    public interface OnGetGroupTagListener {
        void onGetGroupTagSuccess(ArrayList<TabInfo> tab);

        void onGetGroupTagFailure(ErrorInfo errorInfo);
    }

    /**
     * 获取单个收藏的标签
     */
    public HttpHandler<String> getFavoriteTag(String favoriteid, final OnGetFavoriteTagListener onGetFavoriteTagListenerMethod) {
        // Besides the token and user id passed to the constructor, "uuid" and "token" are also put
        // explicitly with the same values, alongside the favorite id.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("uuid", userid);
        params.put("token", tokenid);
        params.put("favorite", favoriteid);
        String url = String.format("http://%s/%s/%s", mDomain, "favoritev2", "getfavoritetag");
        return mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    Gson gson = new Gson();
                    ArrayList<TabInfo> tabInfoList = gson.fromJson(result, new TypeToken<ArrayList<TabInfo>>() {
                    }.getType());
                    if (tabInfoList == null) {
                        tabInfoList = new ArrayList<TabInfo>();
                    }
                    // Joins tag names with commas: names A, B, C give "A,B,C", and an empty list
                    // gives "". Because the comma test checks whether tagStr is still empty, an
                    // empty first name makes the next name go in without a leading comma.
                    String tagStr = "";
                    for (TabInfo tabInfo : tabInfoList) {
                        if (TextUtils.isEmpty(tagStr)) {
                            tagStr += tabInfo.tagName;
                        } else {
                            tagStr += ",";
                            tagStr += tabInfo.tagName;
                        }
                    }
                    if (onGetFavoriteTagListenerMethod != null) {
                        onGetFavoriteTagListenerMethod.onGetFavoriteTagSuccess(tabInfoList, tagStr);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    // As in getGroupTag, an errorMessage of "get failure" counts as no tags, but
                    // here the list holds one TabInfo with an empty tagName, so its size is 1
                    // rather than 0, and tagStr is "".
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String errorMessage = jsonObject.getString("errorMessage");
                        if ("get failure".equals(errorMessage)) {
                            ArrayList<TabInfo> tabInfoList = new ArrayList<TabInfo>();

                            String tagStr = "";
                            TabInfo newTabInfo = new TabInfo();
                            newTabInfo.tagName = "";
                            tabInfoList.add(newTabInfo);
                            if (onGetFavoriteTagListenerMethod != null) {
                                onGetFavoriteTagListenerMethod.onGetFavoriteTagSuccess(tabInfoList, tagStr);
                            }
                            return;
                        }
                    } catch (JSONException e1) {
                    }

                    // Any other unparseable body, or an object without errorMessage, becomes a
                    // generic failure.
                    if (onGetFavoriteTagListenerMethod != null) {
                        onGetFavoriteTagListenerMethod.onGetFavoriteTagFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (onGetFavoriteTagListenerMethod != null) {
                    onGetFavoriteTagListenerMethod.onGetFavoriteTagFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }

    /**
     * 回调
     */
    public interface OnGetFavoriteTagListener {
        /**
         * tabStr is the comma-joined tagName values of tabInfoList, or "" when there are none.
         */
        void onGetFavoriteTagSuccess(ArrayList<TabInfo> tabInfoList, String tabStr);

        void onGetFavoriteTagFailure(ErrorInfo errorInfo);
    }

    /**
     * 获取分组标签个数
     */
    public HttpHandler<String> getAllAndNotagCount(String groupid, final OnGetAllAndNotagCountListener onGetAllAndNotagCountListener) {

        // Requests two counts for one group; the reply must be a JSON object with integer "all"
        // and "notag" fields.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("group", groupid);

        String url = String.format("http://%s/%s/%s", mDomain, "favoritev2", "getallandnotag");

        return mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject datas = new JSONObject(result);
                    // getInt throws JSONException when a key is missing or cannot be read as an
                    // int, which lands in the failure branch, so partial counts are never
                    // reported.
                    int allCount = datas.getInt("all");
                    int notagCount = datas.getInt("notag");

                    if (onGetAllAndNotagCountListener != null) {
                        onGetAllAndNotagCountListener.onGetAllAndNotagCountSuccess(allCount, notagCount);
                    }
                } catch (JSONException e) {
                    // 解析数据失败
                    if (onGetAllAndNotagCountListener != null) {
                        onGetAllAndNotagCountListener.onGetAllAndNotagCountFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (onGetAllAndNotagCountListener != null) {
                    onGetAllAndNotagCountListener.onGetAllAndNotagCountFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }

    /**
     * Receives the two numbers from getAllAndNotagCount in the order all, then notag.
     */
    public interface OnGetAllAndNotagCountListener {
        void onGetAllAndNotagCountSuccess(int all, int notag);

        void onGetAllAndNotagCountFailure(ErrorInfo errorInfo);
    }

}
