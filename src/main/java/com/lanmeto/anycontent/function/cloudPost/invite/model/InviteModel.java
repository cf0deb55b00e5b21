/*
 * Network model that asks the server for an invitation link. It posts a request to the
 * companyV2/getCode path on the configured domain, with token and user parameters. It reports
 * either the parsed "invitationUrl" string or an ErrorInfo through OnInviteUrlCallBack. Every
 * callback call is guarded, so a null callback just means the result is dropped.
 */
package com.lanmeto.anycontent.function.cloudPost.invite.model;

import android.content.Context;

import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.common.Config;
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

public class InviteModel extends BaseClient {
    public InviteModel(Context mContext) {
        super(mContext);
    }

    /**
     * Starts the request and returns at once. The returned HttpHandler represents the in-flight
     * request, and the result comes later through the callback.
     */
    public HttpHandler<String> getInviteUrl(final OnInviteUrlCallBack callback) {
        String url = String.format("http://%s/%s/%s", Config.mDomainIp, "companyV2", "getCode");
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        return mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A body that is not JSON, or has no "invitationUrl" key, throws
                    // JSONException. That path reports a failure built from no error JSON and no
                    // exception.
                    JSONObject object = new JSONObject(responseInfo.result);
                    String link = object.getString("invitationUrl");
                    if (callback != null) {
                        callback.onSuccess(link);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // For HTTP-level failures, the server's error JSON carried on the exception is
                // passed on to be turned into an ErrorInfo.
                if (callback != null) {
                    callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }

    public interface OnInviteUrlCallBack {
        void onSuccess(String inviteUrl);

        void onFailure(ErrorInfo error);
    }
}
