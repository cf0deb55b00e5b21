/*
 * Wraps three POST calls to the favorites service on top of BaseClient's mContext, mDomain and
 * mHttpUtils: fetching a favorites list, fetching bookmark entries, and marking a favorite public.
 * Each method builds ANXUtilsParams from a token and user id, formats an http URL and sends the
 * request asynchronously. Results come back only through the listener passed in, which may be null
 * and is then skipped. Gson turns the JSON array body into beans, and network or parse failures
 * become an ErrorInfo from ErrorAndExceptionManager.
 */
package com.lanmeto.anycontent.client;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.bean.FavoriteMarkInfo;
import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.http.xutils.ANXUtilsParams;
import com.lanmeto.anycontent.util.common.HtmlUtil;
import com.lanmeto.anycontent.util.common.LogUtils;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteClient extends BaseClient {
    /**
     * The success method receives the cleaned bookmark list. Failure receives an ErrorInfo from
     * either a transport error or an unparseable body.
     */
    public interface OnGetFavoriteMarkListListener {
        public void onGetFavoriteMarkListSuccess(ArrayList<FavoriteMarkInfo> FavoriteMarkInfoList);

        public void onGetFavoriteMarkListFailure(ErrorInfo error);
    }

    /**
     * Result of setFavoriteUrlPublic, where onSuccess fires for any successful HTTP response
     * because the body is never read.
     */
    public interface OnCallBack {
        public void onSuccess();

        public void onFailure(ErrorInfo errorInfo);
    }

    /**
     * The first list holds every parsed favorite. The second holds only those with isConv equal to
     * 0, or is null when the server reports an empty collection.
     */
    public interface OnGetFavoriteListListener {
        public void onGetFavoriteListSuccess(ArrayList<Favorite> FavoriteList, ArrayList<Favorite> convertFavoriteList);

        public void onGetFavoriteListFailure(ErrorInfo error);
    }

    public FavoriteClient(Context context) {
        super(context);
    }

    /**
     * group is final because the callback copies it onto every parsed Favorite; begin and nub are
     * passed through as strings unchanged.
     */
    public void getFavoriteList(String tokenid, String userid, final int group, String begin, String nub, String tag,
                                final OnGetFavoriteListListener onGetFavoriteListener) {
        // 获取参数
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("group", String.valueOf(group));
        params.put("begin", begin);
        params.put("nub", nub);
        params.put("tag", tag);
        params.put("isnew", String.valueOf(1));
        // 获取 服务器请求地址
        String url = String.format("http://%s/%s/%s", mDomain, "favoriteV3", "getFavoriteList");
        // 发送访问
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    java.lang.reflect.Type type = new TypeToken<ArrayList<Favorite>>() {
                    }.getType();
                    ArrayList<Favorite> favoriteInfoList = (ArrayList<Favorite>) new Gson()
                            .fromJson(result, type);
                    // Gson returns null for an empty body, so that case becomes an empty list
                    // rather than an error.
                    if (favoriteInfoList == null)
                        favoriteInfoList = new ArrayList<Favorite>();

                    ArrayList<Favorite> tempList = new ArrayList<Favorite>();
                    for (Favorite favoriteInfo : favoriteInfoList) {
                        favoriteInfo.group = group;
                        // tag is comma separated, so "a,b" gives tagList {"a","b"}. An empty or
                        // null tag leaves tagList untouched.
                        if (!TextUtils.isEmpty(favoriteInfo.tag)) {
                            favoriteInfo.tagList = favoriteInfo.tag.split(",");
                        }

                        // The first list keeps every entry with its group set, while only entries
                        // with isConv 0 are copied into the second.
                        if (favoriteInfo.isConv == 0) {
                            tempList.add(favoriteInfo);
                        }
                    }

                    if (onGetFavoriteListener != null) {
                        onGetFavoriteListener.onGetFavoriteListSuccess(favoriteInfoList, tempList);
                    }
                } catch (JsonSyntaxException e) {
                    // 获取 JSONObject object
                    String errorMessage;
                    try {
                        // A body that is not a favorites array is read as an object instead. The
                        // server signals an empty collection with errorMessage "get list failure",
                        // which is reported as success with an empty list and a null second list,
                        // and return skips the failure report.
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when errorMessage is missing; that is
                        // swallowed and control falls through to the failure report below.
                        errorMessage = jsonObject.getString("errorMessage");
                        // 如果收藏为空 返回特殊错误码
                        if ("get list failure".equals(errorMessage)) {
                            ArrayList<Favorite> favoriteInfoList = new ArrayList<Favorite>();
                            if (onGetFavoriteListener != null) {
                                onGetFavoriteListener.onGetFavoriteListSuccess(favoriteInfoList, null);
                            }
                            return;
                        }

                    } catch (JSONException e1) {
                    }
                    // 去解析 ErrorInfo 里面错误信息 分析 错误 对象
                    if (onGetFavoriteListener != null) {
                        // Null is passed for both the error JSON and the exception because no HTTP
                        // error exists on this path.
                        ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext);
                        onGetFavoriteListener.onGetFavoriteListFailure(errorInfo);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (onGetFavoriteListener != null) {
                    // Transport failures hand the server's error JSON and the exception to
                    // ErrorAndExceptionManager, which derives the ErrorInfo.
                    ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext);
                    onGetFavoriteListener.onGetFavoriteListFailure(errorInfo);
                }
            }
        });
    }

    /**
     * 获取book mark类型 数据
     *
     * @param onGetFavoriteMarkListListenerMethod 回调函数
     */
    public void getFavoriteMarkList(String tokenid, String userid, int webid, int groupid, int begin, int nub,
                                    final OnGetFavoriteMarkListListener onGetFavoriteMarkListListenerMethod) {
        // 获取参数
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("tokenid", tokenid);
        params.put("userid", userid);
        // Numeric arguments are sent as decimal strings, so a webid of 12 becomes "12".
        params.put("webid", String.valueOf(webid));
        params.put("groupid", String.valueOf(groupid));
        params.put("begin", String.valueOf(begin));
        params.put("nub", String.valueOf(nub));
        params.put("isnew", String.valueOf(1));
        // 获取 服务器请求地址
        String url = String.format("http://%s/%s/%s", mDomain, "favorite", "getmarkformurl");
        // 发送访问
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    java.lang.reflect.Type type = new TypeToken<ArrayList<FavoriteMarkInfo>>() {
                    }.getType();
                    ArrayList<FavoriteMarkInfo> FavoriteMarkInfoList = (ArrayList<FavoriteMarkInfo>) new Gson()
                            .fromJson(result, type);

                    if (FavoriteMarkInfoList == null)
                        FavoriteMarkInfoList = new ArrayList<FavoriteMarkInfo>();

                    for (FavoriteMarkInfo FavoriteMarkInfo : FavoriteMarkInfoList) {
                        // Each markinfo is cleaned and written back into its own bean before the
                        // list is handed to the listener.
                        String contentString = FavoriteMarkInfo.markinfo;
                        // 去掉contentString两侧各两个字符
                        contentString = contentString.substring(2, contentString.length() - 2);
                        // If decoding or cleanup throws, the string keeps the result of the steps
                        // that already finished and processing continues with the split below.
                        try {
                            // URL解码
                            contentString = URLDecoder.decode(contentString, "utf-8");
                            // 去掉HTML标签
                            contentString = HtmlUtil.delHTMLTag(contentString);
                            // 去掉无用字符
                            contentString = StringUtil.getStrByClearChar(contentString);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Splitting on "," including its quotes and then joining the parts drops
                        // those separators, so a","b becomes ab.
                        String[] arrContent = contentString.split("\",\"");
                        contentString = "";
                        for (String arr : arrContent) {
                            contentString += arr;
                        }
                        FavoriteMarkInfo.setMarkinfo(contentString);
                    }

                    if (onGetFavoriteMarkListListenerMethod != null) {
                        onGetFavoriteMarkListListenerMethod.onGetFavoriteMarkListSuccess(FavoriteMarkInfoList);
                    }
                } catch (JsonSyntaxException e) {
                    // 返回内容无法解析
                    if (onGetFavoriteMarkListListenerMethod != null) {
                        // Both arguments are null since no HTTP error exists here; the listener
                        // gets whatever ErrorInfo the manager builds from that.
                        ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext);
                        onGetFavoriteMarkListListenerMethod.onGetFavoriteMarkListFailure(errorInfo);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (onGetFavoriteMarkListListenerMethod != null) {
                    ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext);
                    onGetFavoriteMarkListListenerMethod.onGetFavoriteMarkListFailure(errorInfo);
                }
            }
        });
    }

    /**
     * @param fid      当前的fid
     * @param callBack 回调处理
     */
    public HttpHandler<String> setFavoriteUrlPublic(String fid, final OnCallBack callBack) {
        // tokenid and userid are not parameters of this method; they are read from members in
        // scope rather than passed in by the caller.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("fid", fid);
        // The URL is built from Config.mDomainIp, not from mDomain as the other two requests do.
        String url = String.format("http://%s/%s/%s", Config.mDomainIp, "favoriteV3",
                "setPublic");
        // The HttpHandler from send is returned, so the caller keeps a handle on the pending
        // request.
        return mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(),
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("ss", "ddd" + error.getErrorJSON());
                        if (callBack != null) {
                            callBack.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                        }
                    }

                });
    }
}
