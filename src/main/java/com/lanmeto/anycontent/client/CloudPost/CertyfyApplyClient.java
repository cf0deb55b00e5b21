/*
 * Sends company-related POST requests under the "company" path of the inherited domain: an SMS
 * verification code, an application to create a company, an application to join one, and the
 * withdrawal of a join application. Each method builds form parameters and sends them through the
 * shared mHttpUtils. It returns the HttpHandler so the caller can track or cancel the request.
 * Results arrive asynchronously through one small callback interface per method. HTTP failures are
 * turned into an ErrorInfo by ErrorAndExceptionManager from the context, the error JSON carried by
 * the exception and the exception itself.
 */
package com.lanmeto.anycontent.client.CloudPost;

import android.content.Context;

import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.http.xutils.ANXUtilsParams;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mDomain, mHttpUtils, mContext, tokenid and userid are not declared here; every method reads them
 * from BaseClient when it builds its request.
 */
public class CertyfyApplyClient extends BaseClient {

    public CertyfyApplyClient(Context context) {
        super(context);
    }

    /**
     * 发送验证码
     *
     * @param mobile 手机号
     * @param code   国家编码
     */
    public HttpHandler<String> sendApplySMS(String mobile, String code, String cookie,
                                            final OnPhoneCodeSendCallback callback) {
        // This method builds a plain RequestParams and adds the token and uuid body fields itself,
        // plus a Cookie header from the caller, while the other methods get their credentials
        // through ANXUtilsParams.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("code", code);
        params.addBodyParameter("token", tokenid);
        params.addBodyParameter("uuid", userid);
        params.addHeader("Cookie", cookie);
        // The path is always company/sendapplysms under mDomain over plain http.
        String url = String.format("http://%s/%s/%s", mDomain, "company", "sendapplysms");
        HttpHandler<String> getSubedList = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The body is read but never inspected, so any reply that reaches onSuccess counts
                // as the code having been sent.
                String result = responseInfo.result;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(HttpException error, String s) {
                if (callback != null) {
                    android.content.Context context = mContext;
                    String errorJSON = error.getErrorJSON();
                    // All three pieces go to the manager, so the ErrorInfo can use the server's
                    // error body when one exists and fall back on the exception otherwise.
                    callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(errorJSON, error, context));
                }
            }

        });
        return getSubedList;

    }

    /**
     * 申请构建企业
     */
    public HttpHandler<String> createCompany(String cName, String email, String code,
                                             OnCompanyCreateCallback callback) {
        // ANXUtilsParams carries the context, token and user id, so only email, name and the SMS
        // code are added here; the caller's code argument goes out under the key SMS.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("email", email);
        params.put("name", cName);
        params.put("SMS", code);
        String url = String.format("http://%s/%s/%s", mDomain, "company", "apply");
        HttpHandler<String> getSubedList = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                String id = null;
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // The reply is checked for errorMessage first; if it has one, the server has
                    // refused the application even though HTTP succeeded, and it is reported as a
                    // failure with errorCode 0.
                    String errMsg = object.getString("errorMessage");
                    ErrorInfo info = new ErrorInfo();
                    info.errorMsg = errMsg;
                    info.errorCode = 0;
                    // This branch calls the callback without a null check, unlike every other
                    // branch in the file.
                    callback.onFailure(info);
                } catch (JSONException e) {
                    // 响应不是JSON时无法读取id
                    if (object == null) {
                        if (callback != null) {
                            callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, e, mContext));
                        }
                        return;
                    }
                    // Here the body parsed but had no errorMessage, so the id is read. For example
                    // {"id":"42"} gives onSuccess("42"), while a body with neither key gives a
                    // failure built from this second JSONException.
                    try {
                        id = object.getString("id");
                        if (callback != null) {
                            callback.onSuccess(id);
                        }
                    } catch (JSONException e1) {
                        if (callback != null) {
                            callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, e1, mContext));
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String s) {
                if (callback != null) {
                    android.content.Context context = mContext;
                    String errorJSON = error.getErrorJSON();
                    // Transport failures are handled the same way as in sendApplySMS.
                    callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(errorJSON, error, context));
                }
            }

        });
        return getSubedList;
    }

    /**
     * 申请加入企业
     */
    public HttpHandler<String> applyJoinCompany(String cid, String cname, String dcName,
                                                final OnApplyJoinCCallback callback) {
        // Sends cid, cname and dcName together with the credentials from ANXUtilsParams, and posts
        // them to company/joincompany.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("cid", cid);
        params.put("cname", cname);
        params.put("dcname ", dcName);
        String url = String.format("http://%s/%s/%s", mDomain, "company", "joincompany");
        HttpHandler<String> mHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(),
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // As with the SMS request, the reply body is ignored and reaching
                        // onSuccess is enough to report success.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String s) {
                        if (callback != null) {
                            android.content.Context context = mContext;
                            String errorJSON = error.getErrorJSON();
                            callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(errorJSON, error, context));
                        }
                    }

                });
        return mHandler;
    }

    /**
     * 撤销加入企业申请
     */
    public HttpHandler<String> cancelApplyJoinCompany(String cid, final OnCancelApplyJoinCCallback callback) {
        // Withdraws an application by posting cid with a fixed status string of "3" to
        // company/modifyapplystatus; no other status value is ever sent from here.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("cid", cid);
        params.put("status", "3");
        String url = String.format("http://%s/%s/%s", mDomain, "company", "modifyapplystatus");
        HttpHandler<String> mHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // Success carries no data; the reply body is not read.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String s) {
                        if (callback != null) {
                            android.content.Context context = mContext;
                            String errorJSON = error.getErrorJSON();
                            callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(errorJSON, error, context));
                        }
                    }

                });
        return mHandler;
    }

    /**
     * Callback for sendApplySMS; onSuccess has no argument because the reply is not parsed.
     */
    public interface OnPhoneCodeSendCallback {
        void onSuccess();

        void onFailure(ErrorInfo error);
    }

    /**
     * onSuccess receives the id string read from the reply. onFailure covers HTTP errors, bodies
     * that are not JSON, bodies with neither key, and server errorMessage replies.
     */
    public interface OnCompanyCreateCallback {
        void onSuccess(String id);

        void onFailure(ErrorInfo error);
    }

    /**
     * Callback for applyJoinCompany; success means only that the HTTP request succeeded.
     */
    public interface OnApplyJoinCCallback {
        void onSuccess();

        void onFailure(ErrorInfo error);
    }

    /**
     * Callback for cancelApplyJoinCompany, with the same success rule as the join callback.
     */
    public interface OnCancelApplyJoinCCallback {
        void onSuccess();

        void onFailure(ErrorInfo error);
    }
}
