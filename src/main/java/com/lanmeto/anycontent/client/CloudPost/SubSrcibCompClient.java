package com.lanmeto.anycontent.client.CloudPost;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.function.cloudPost.subscribe.bean.CompanySubedInfo;
import com.lanmeto.anycontent.http.xutils.ANXUtilsParams;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class SubSrcibCompClient extends BaseClient {

    /**
     * Only the Context is taken here; domain, token, user id and the HTTP utility are inherited
     * fields read each time a request is built.
     */
    public SubSrcibCompClient(Context mContext) {
        super(mContext);
    }

    /**
     * 根据关键字搜索公司
     * 关键字为空时不发请求，返回null
     * @param key
     * @param onGetCompanyListener
     * @return
     */
    public HttpHandler<String> getCompanyList(String key, final OnGetCompanyListener onGetCompanyListener) {
        // A null or empty key returns null at once, with no request sent and no listener callback,
        // so callers must null-check the returned handler.
        HttpHandler<String> handler = null;
        if (TextUtils.isEmpty(key)) {
            return handler;
        }
        // The values tokenid and userid hold at this moment are captured into the request, so a
        // later change in BaseClient does not affect a request already sent.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("key", key);
        String url = String.format("http://%s/%s/%s", mDomain, "sub", "search");
        handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ArrayList<CompanyInfo> InfoList = new ArrayList<CompanyInfo>();
                // Only the exact body "[]" skips parsing and gives an empty list; a variant such
                // as "[ ]" goes through Gson, which also yields an empty list.
                if (result.equals("[]")) {
                    if (onGetCompanyListener != null) {
                        onGetCompanyListener.onGetCompanyListSuccess(InfoList);
                    }
                    return;
                }
                try {
                    // The anonymous TypeToken subclass keeps the generic element type at runtime;
                    // with a raw list type Gson would fill the list with maps instead of
                    // CompanyInfo objects.
                    Type listtype = new TypeToken<LinkedList<CompanyInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    LinkedList<CompanyInfo> infos = gson.fromJson(result, listtype);
                    // The parsed LinkedList is copied element by element, in server order, into
                    // the ArrayList that the listener signature requires.
                    Iterator<CompanyInfo> it = infos.iterator();
                    while (it.hasNext()) {
                        CompanyInfo tabInfo = it.next();
                        InfoList.add(tabInfo);
                    }

                    if (onGetCompanyListener != null) {
                        onGetCompanyListener.onGetCompanyListSuccess(InfoList);
                    }
                } catch (JsonSyntaxException e) {
                    if (onGetCompanyListener != null) {
                        onGetCompanyListener.onGetCompanyLisFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // HTTP and network failures pass the error JSON carried by the HttpException,
                // together with the exception itself, to the manager to build the ErrorInfo.
                if (onGetCompanyListener != null) {
                    onGetCompanyListener.onGetCompanyLisFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
        return handler;
    }

    /**
     * 根据公司名搜索已公开的公司
     * @param companyName
     * @param onGetCompanyListener
     * @return
     */
    public HttpHandler<String> getSearchCompanyList(String companyName, final OnGetCompanyListener onGetCompanyListener) {
        // Unlike getCompanyList, an empty name is not rejected, so a request is always sent and
        // the returned handler comes from mHttpUtils.send.
        HttpHandler<String> handler = null;
        // 公司名为null时按空字符串搜索
        if (companyName == null) {
            companyName = "";
        }
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("cname", companyName);
        String url = String.format("http://%s/%s/%s", mDomain, "company", "getcompany");
        handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ArrayList<CompanyInfo> InfoList = new ArrayList<CompanyInfo>();
                // Parsing and reporting match getCompanyList: a literal "[]" gives an empty list,
                // and malformed JSON is reported as a failure with null error input.
                if (result.equals("[]")) {
                    if (onGetCompanyListener != null) {
                        onGetCompanyListener.onGetCompanyListSuccess(InfoList);
                    }
                    return;
                }
                try {
                    Type listtype = new TypeToken<LinkedList<CompanyInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    LinkedList<CompanyInfo> infos = gson.fromJson(result, listtype);
                    Iterator<CompanyInfo> it = infos.iterator();
                    while (it.hasNext()) {
                        CompanyInfo tabInfo = it.next();
                        InfoList.add(tabInfo);
                    }

                    if (onGetCompanyListener != null) {
                        onGetCompanyListener.onGetCompanyListSuccess(InfoList);
                    }
                } catch (JsonSyntaxException e) {
                    if (onGetCompanyListener != null) {
                        onGetCompanyListener.onGetCompanyLisFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (onGetCompanyListener != null) {
                    onGetCompanyListener.onGetCompanyLisFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
        return handler;
    }

    /**
     * 订阅公司
     * 大V订阅
     *
     * @param d_cid
     * @return
     */
    public HttpHandler<String> subscribtCompany(String d_cid, final OnSubscribeCompanyListener callback) {

        // d_cid is sent exactly as given, with no empty or null check here.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("d_cid", d_cid);
        String url = String.format("http://%s/%s/%s", mDomain, "sub", "personal");

        HttpHandler<String> handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success is reported for any response delivered to onSuccess; the body is read
                // but not examined.
                String result = responseInfo.result;
                if (callback != null) {
                    callback.OnSubscribeCompanySuccess();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (callback != null) {
                    callback.OnSubscribeCompanyFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }

            }
        });
        return handler;
    }

    /**
     * 申请认证
     *
     * @param cid
     * @param d_cid
     * @param istener
     * @return
     */

    public HttpHandler<String> applyCertify(String cid, String d_cid, final OnSubscribeCompanyListener istener) {

        // Both cid and d_cid go to sub/addapply. The callback type is shared with
        // subscribtCompany, so a listener used for both calls cannot tell them apart from the
        // callback alone.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("d_cid", d_cid);
        params.put("cid", cid);

        String url = String.format("http://%s/%s/%s", mDomain, "sub", "addapply");

        HttpHandler<String> handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (istener != null) {
                    istener.OnSubscribeCompanySuccess();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (istener != null) {
                    istener.OnSubscribeCompanyFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }

            }
        });
        return handler;
    }

    /**
     * 获取公开的已订阅公司列表
     */

    public HttpHandler<String> getsubedlist(String cid, final OnGetsubedlistListener onGetsubedlistListener) {
        // Apart from the auth params, the request carries only "from", always with the value "1".
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("from", "1");

        String url = String.format("http://%s/%s/%s", mDomain, "sub", "getsublist");
        HttpHandler<String> getSubedList = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ArrayList<CompanySubedInfo> lists = new ArrayList<CompanySubedInfo>();
                if (result.equals("[]")) {
                    if (onGetsubedlistListener != null) {
                        onGetsubedlistListener.OnGetsubedlistSuccess(lists);
                    }
                    return;
                }
                try {
                    lists = new Gson().fromJson(result, new TypeToken<ArrayList<CompanySubedInfo>>() {
                    }.getType());
                    // Gson returns null for an empty body or a body of "null", so this fallback
                    // makes the listener always receive a non-null list.
                    if (lists == null) {
                        lists = new ArrayList<CompanySubedInfo>();
                    }
                    if (onGetsubedlistListener != null) {
                        onGetsubedlistListener.OnGetsubedlistSuccess(lists);

                    }
                } catch (JsonSyntaxException e) {
                    if (onGetsubedlistListener != null) {
                        onGetsubedlistListener.OnGetsubedlistFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (onGetsubedlistListener != null) {
                    onGetsubedlistListener.OnGetsubedlistFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }

            }
        });
        return getSubedList;
    }

    /**
     * dcid公司的信息
     */

    public HttpHandler<String> getCompanyMessage(String d_cid, final OnGetCompanyCallBack callback) {

        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("d_cid", d_cid);

        String url = String.format("http://%s/%s/%s", mDomain, "sub", "getDcompanyInfo");
        HttpHandler<String> getSubedList = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    // The body is parsed as a single CompanyInfo object, and onSuccess fires only
                    // when both the parsed object and the callback are non-null.
                    CompanyInfo info = new Gson().fromJson(result, new TypeToken<CompanyInfo>() {
                    }.getType());
                    if (info != null && callback != null) {
                        callback.onSuccess(info);
                    }

                } catch (JsonSyntaxException e) {
                    // A body that is not valid CompanyInfo JSON is reported as a failure with null
                    // error input.
                    if (callback != null) {
                        callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (callback != null) {
                    callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }

            }
        });
        return getSubedList;
    }

    /**
     * On success the list is never null: it is empty for "[]", an empty body or "null".
     */
    public interface OnGetsubedlistListener {
        void OnGetsubedlistSuccess(ArrayList<CompanySubedInfo> lists);

        void OnGetsubedlistFailure(ErrorInfo errorInfo);
    }

    /**
     * Shared by subscribtCompany and applyCertify; success carries no data because neither call
     * parses the response.
     */
    public interface OnSubscribeCompanyListener {
        void OnSubscribeCompanySuccess();

        void OnSubscribeCompanyFailure(ErrorInfo errorInfo);
    }


    /**
     * onSuccess is only called with a non-null CompanyInfo.
     */
    public interface OnGetCompanyCallBack {
        void onSuccess(CompanyInfo info);

        void onFailure(ErrorInfo errorInfo);
    }

    // 获取可以订阅公司的服务需要的listener
    public interface OnGetCompanyListener {
        /**
         * Always receives a non-null list, which is empty when the server returns "[]".
         */
        void onGetCompanyListSuccess(ArrayList<CompanyInfo> infoList);

        void onGetCompanyLisFailure(ErrorInfo errorInfo);

    }

    // 获取验证码地址需要的监听器
    public interface OnGetImageCode {
        void onSuccess(String codeid, String encode);

        void onFailure(ErrorInfo errorInfo);
    }
}
