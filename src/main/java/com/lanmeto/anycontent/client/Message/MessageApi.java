package com.lanmeto.anycontent.client.Message;

import android.content.Context;

import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.function.message.messagelist.bean.MessageInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MessageApi extends BaseClient {

    public MessageApi(Context mContext) {
        super(mContext);
    }

    /**
     * 获取动态
     * @param start
     * @param nub
     * @param onGetMessageListener
     * @return
     */
    public HttpHandler<String> getMessage(String start, String nub, final OnGetMessageListener onGetMessageListener) {
        // start and nub are sent as given strings with no parsing or range check here, so the
        // server decides what out-of-range values return.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("start", start);
        params.put("nub", nub);
        String url = String.format("http://%s/%s/%s", mDomain, "messageV2", "get");

        HttpHandler<String> handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ArrayList<MessageInfo> lists = new ArrayList<MessageInfo>();
                // Both "{}" and "[]" count as no messages. "{}" must be caught before Gson,
                // because parsing an object as an ArrayList throws JsonSyntaxException and would
                // be reported as a failure instead of an empty list.
                if ("{}".equals(result) || "[]".equals(result)) {
                    if (onGetMessageListener != null) {
                        onGetMessageListener.onGetMessageSuccess(lists);
                    }

                } else {

                    try {
                        lists = new Gson().fromJson(result, new TypeToken<ArrayList<MessageInfo>>() {
                        }.getType());

                        if (onGetMessageListener != null) {
                            onGetMessageListener.onGetMessageSuccess(lists);
                        }
                    } catch (JsonSyntaxException e) {
                        if (onGetMessageListener != null) {
                            onGetMessageListener.onGetMessageFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                        }
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (onGetMessageListener != null) {
                    // HTTP and network errors pass the HttpException and its error JSON to the
                    // manager.
                    onGetMessageListener.onGetMessageFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
        return handler;

    }

    /**
     * 提醒
     * @param dcname
     * @param listener
     * @return
     */
    public HttpHandler<String> remind(String dcname, final OnRemindListener listener) {
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("dcname", dcname);
        String url = String.format("http://%s/%s/%s", mDomain, "messageV2", "remind");

        HttpHandler<String> handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    // The body must be a JSON object with a "status" string. For example,
                    // {"status":"ok"} gives onSuccess(true), while {"status":"fail"} or
                    // {"status":"OK"} gives onSuccess(false). A missing key or a non-object body
                    // throws JSONException and ends in onError.
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    if (listener != null) {
                        listener.onSuccess("ok".equals(status));
                    }
                } catch (JSONException e) {
                    if (listener!=null){
                        listener.onError(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null,null,mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (listener != null) {
                    listener.onError(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
        return handler;
    }

    // 动态列表onGetMessageListener 监听器
    public interface OnGetMessageListener {

        // 动态列表信息获取成功时调用
        void onGetMessageSuccess(ArrayList<MessageInfo> messageList);

        // 动态列表信息获取失败时调用
        void onGetMessageFailure(ErrorInfo errorInfo);

    }

    /*
       提醒结果
     */
    public interface OnRemindListener {
        /**
         * true only when the server's status is exactly "ok"; any other status still arrives here
         * as false.
         */
        void onSuccess(boolean result);
        /**
         * Called for transport failures, and for bodies without a readable "status" field.
         */
        void onError(ErrorInfo errorInfo);
    }
}
