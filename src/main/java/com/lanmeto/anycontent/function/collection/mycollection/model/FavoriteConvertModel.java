/*
 * Fetches the details of one favorite from the server and hands the result to a caller-supplied
 * callback. getFavoriteInfo builds POST parameters from the inherited context, token id and user
 * id plus the favorite id. It sends them through the inherited HTTP utility to the
 * favoriteV3/getFavoriteInfo endpoint and parses the reply as a JSON list of Favorite objects.
 * Only the first element reaches onSuccess.
 */
package com.lanmeto.anycontent.function.collection.mycollection.model;

import android.content.Context;

import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.http.xutils.ANXUtilsParams;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class FavoriteConvertModel extends BaseClient {

    public OnFavoriteConvertCallback onFavoriteConvertCallback;

    public FavoriteConvertModel(Context context) {
        super(context);
    }

    public interface OnFavoriteConvertCallback {
        public void onSuccess(Favorite favorite);

        public void onFailure(ErrorInfo errorInfo);
    }

    /**
     * The callback may be null, in which case every outcome is silently dropped. The returned
     * handler is the one mHttpUtils.send produces for this request.
     */
    public HttpHandler<String> getFavoriteInfo(String fid,final OnFavoriteConvertCallback callback) {
        /*************封装请求参数************************/
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("fid", fid);

        String url = String.format("http://%s/%s/%s", Config.mDomainIp, "favoriteV3", "getFavoriteInfo");
        return mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The reply is expected to be a JSON array even though only one favorite is
                    // asked for, so a lone object or malformed text lands in the
                    // JsonSyntaxException branch below.
                    ArrayList<Favorite> infos = new Gson().fromJson(responseInfo.result, new TypeToken<ArrayList<Favorite>>() {
                    }.getType());
                    // An empty or null list is reported as a failure whose error info is built
                    // with no server JSON and no exception.
                    if (infos == null || infos.isEmpty()) {
                        if(callback != null) callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                        return;
                    }
                    // Any elements after the first are ignored.
                    if(callback != null) callback.onSuccess(infos.get(0));
                } catch (JsonSyntaxException e) {
                    if(callback != null) callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures pass the server's error JSON and the exception itself, so the
                // error manager can report more than the empty-body cases above.
                if(callback != null) callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
            }
        });
    }

}
