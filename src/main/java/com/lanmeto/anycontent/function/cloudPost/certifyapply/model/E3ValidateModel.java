/*
 * Asks the auth/getAuthInfo endpoint for a company's auth name, auth URL and cid, then passes them
 * to a callback. The reply is first read as a JSON array and only its first element is used. If
 * that fails for any reason, the same body is read again as a single JSON object. Only when both
 * attempts fail does the callback get an error built from nulls. Network failures pass the error
 * JSON to the error manager, and the returned handler lets callers cancel.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.model;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class E3ValidateModel extends BaseClient {
    public OnGetE3InfoCallback onGetE3InfoCallback;
    public E3ValidateModel(Context context) {
        super(context);
    }

    /**
     * 获取E3验证信息
     */
    public HttpHandler<String> getE3Info(String cid, final OnGetE3InfoCallback callback){
        String url = String.format("http://%s/%s/%s",Config.mDomainIp,"auth","getAuthInfo");
        ANXUtilsParams param = new ANXUtilsParams(mContext,tokenid,userid);
        param.put("cid",cid);
        return mHttpUtils.send(HttpRequest.HttpMethod.POST, url, param.getRequestParam(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    // Array form: [{"authName":"A","cid":"9","authURL":"u"}] gives
                    // onSuccess("A","u","9"); any further elements are ignored.
                    JSONArray jsonArray = new JSONArray(arg0.result);
                    JSONObject jobj = new JSONObject(jsonArray.getJSONObject(0).toString());
                    String authName = jobj.getString("authName");
                    // The cid given to the callback comes from the reply, not from the request
                    // argument.
                    String cid = jobj.getString("cid");
                    String authURL = jobj.getString("authURL");
                    if(callback != null){
                        callback.onSuccess(authName,authURL,cid);
                    }
                } catch (JSONException e) {
                    // Also reached when the array's first element lacks a key; the object parse
                    // then fails on an array body, so that case ends in onFailure.
                    try {
                        JSONObject jobj=new JSONObject(arg0.result);
                        String authName=jobj.getString("authName");
                        String cid=jobj.getString("cid");
                        String authURL=jobj.getString("authURL");
                        if(callback != null){
                            callback.onSuccess(authName,authURL,cid);
                        }
                    } catch (JSONException e1) {
                        if(callback != null){
                            callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null,null,mContext));
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if(callback != null){
                    // The error JSON and the exception are handed to the error manager together.
                    callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error,mContext));
                }
            }
        });
    }

    //get E3 Info
    public interface OnGetE3InfoCallback{
        /**
         * The arguments come in the order authName, authURL, cid, which is not the order they are
         * read from the JSON.
         */
        void onSuccess(String authName,String authURL,String cid);
        void onFailure(ErrorInfo info);
    }
}
