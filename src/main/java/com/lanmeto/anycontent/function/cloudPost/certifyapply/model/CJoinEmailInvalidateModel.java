/*
 * Sends two POST requests to the companyV2 path on the configured domain. The first asks the
 * server to send an email auth code for a company. The second submits the email and code to apply.
 * Both build their parameters with the client's token and user id, send them through the shared
 * xUtils HttpUtils, report to the given callback and return the handler so callers can cancel. A
 * reply that fails JSON parsing goes to onFailure with an error built from nulls, while transport
 * failures pass the server's error JSON on.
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

import org.json.JSONException;
import org.json.JSONObject;

public class CJoinEmailInvalidateModel extends BaseClient {
    public OnGetEmailCodeCallback onGetEmailCodeCallback;
    public OnEmailInvalidateCallback onEmailInvalidateCallback;
    public CJoinEmailInvalidateModel(Context context) {
        super(context);
    }
    /**
     * get Email Code
     * @param cid
     * @param cEmail
     * @return
     */
    public HttpHandler<String> getEmailCode(String cid,String cEmail, final OnGetEmailCodeCallback callback){
        String url = String.format("http://%s/%s/%s", Config.mDomainIp,"companyV2","sendAuthCode");
        ANXUtilsParams param = new ANXUtilsParams(mContext,tokenid,userid);
        param.put("userMail",cEmail);
        param.put("cid",cid);
        return mHttpUtils.send(HttpRequest.HttpMethod.POST, url, param.getRequestParam(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    // Parsing only checks that the body is a JSON object; its contents are not
                    // read, which is why onSuccess receives null rather than a code.
                    JSONObject jobj=new JSONObject(arg0.result);
                    if(callback != null){
                        callback.onSuccess(null);
                    }
                } catch (JSONException e) {
                    if(callback != null){
                        // A body that is not a JSON object is reported through the error manager
                        // with no JSON and no exception.
                        callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null,null,mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if(callback != null){
                    // A transport failure hands both the server's error JSON and the exception to
                    // the error manager.
                    callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error,mContext));
                }
            }
        });
    }
    /**
     * 校验邮箱
     * param 企业ID
     * param userEmail
     * param 验证码
     * return
     */
    public HttpHandler<String> emailInvalidate(String cid,String email,String code,final OnEmailInvalidateCallback callback){
        // Same host and companyV2 path as the code request; only the final segment changes to
        // applyAuth.
        String url = String.format("http://%s/%s/%s", Config.mDomainIp,"companyV2","applyAuth");
        ANXUtilsParams param = new ANXUtilsParams(mContext,tokenid,userid);
        param.put("cid",cid);
        param.put("userMail",email);
        param.put("authCode",code);
        return mHttpUtils.send(HttpRequest.HttpMethod.POST, url, param.getRequestParam(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject jobj=new JSONObject(arg0.result);
                    // getString throws JSONException when joinsuccess is missing, so a reply
                    // without that key ends in onFailure; its value is not used.
                    jobj.getString("joinsuccess");
                    if(callback != null){
                        callback.onSuccess();
                    }
                } catch (JSONException e) {
                    if(callback != null){
                        callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null,null,mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if(callback != null){
                    // Same failure handling as the code request: the error JSON and the exception
                    // both go to the error manager.
                    callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error,mContext));
                }
            }
        });
    }
    /**
     * Success carries no data; failure carries the ErrorInfo built by the error manager.
     */
    public interface OnEmailInvalidateCallback{
        void onSuccess();
        void onFailure(ErrorInfo info);
    }
    public interface OnGetEmailCodeCallback{
        void onSuccess(String code);
        void onFailure(ErrorInfo info);
    }
}
