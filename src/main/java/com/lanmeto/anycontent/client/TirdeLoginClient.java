/*
 * Asks the server whether the current user is logging in for the first time, and tells it to
 * change that state, reporting each result through its own callback interface. Both methods POST
 * only the token and user id to a path under "user" on mDomain, and return the HttpHandler so the
 * caller can cancel. Replies are parsed with org.json. A body that does not parse, or lacks the
 * field being read, becomes a generic ErrorInfo. Network errors pass the server's error JSON and
 * the exception to ErrorAndExceptionManager.
 */
package com.lanmeto.anycontent.client;

import android.content.Context;

import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.http.xutils.ANXUtilsParams;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首次登陆
 *
 * @Classname TirdeLoginClient
 */
public class TirdeLoginClient extends BaseClient {
    public TirdeLoginClient(Context context) {
        super(context);
    }
    /**
     * 是否第一次登陆
     */
    public HttpHandler<String> isFirstLogin(final OnfirstLoginCallBack callBack) {
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        String url = String.format("http://%s/%s/%s", mDomain, "user", "isfirstlogin");

        HttpHandler<String> handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url,
                params.getRequestParam(), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String t = responseInfo.result;
                        try {
                            JSONObject jb = new JSONObject(t);
                            // The reply must be a JSON object with an "isfirst" value org.json can
                            // read as a boolean; a missing or unreadable key throws JSONException,
                            // so the caller gets failure rather than a default of false.
                            boolean isFirst = new JSONObject(t).getBoolean("isfirst");
                            if (callBack != null) {
                                callBack.success(isFirst);
                            }
                        } catch (JSONException e) {
                            // With no server error to analyse, nulls ask the manager for a generic
                            // ErrorInfo.
                            if (callBack != null) {
                                callBack.failure(ErrorAndExceptionManager.getInstance()
                                        .analsyzeErrorJSON(null, null, mContext));
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (callBack != null) {
                            callBack.failure(ErrorAndExceptionManager.getInstance()
                                    .analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                        }
                    }
                });

        return handler;
    }

    /**
     * Callback for isFirstLogin; success carries the server's flag unchanged.
     */
    public interface OnfirstLoginCallBack {
        void success(boolean isfirst);

        void failure(ErrorInfo errorInfo);
    }

    /**
     * 修改首次登入
     */
    public HttpHandler<String> changeFirstLogin(final OnChangefirstLoginCallBack callBack) {
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        String url = String.format("http://%s/%s/%s", mDomain, "user", "changefirstlogin");

        HttpHandler<String> handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url,
                params.getRequestParam(), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String t = responseInfo.result;
                        try {
                            // Success only needs the body to parse as a JSON object; none of its
                            // fields are read, so any object, even {}, counts as success.
                            JSONObject jb = new JSONObject(t);

                            JSONObject jsonObject = new JSONObject(t);
                            if (callBack != null) {
                                callBack.success();
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object is reported as a generic failure
                            // even though the HTTP request itself succeeded.
                            if (callBack != null) {
                                callBack.failure(ErrorAndExceptionManager.getInstance()
                                        .analsyzeErrorJSON(null, null, mContext));
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (callBack != null) {
                            callBack.failure(ErrorAndExceptionManager.getInstance()
                                    .analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                        }
                    }
                });

        return handler;
    }

    /**
     * Callback for changeFirstLogin; success has no payload.
     */
    public interface OnChangefirstLoginCallBack {
        void success();

        void failure(ErrorInfo errorInfo);
    }


}
