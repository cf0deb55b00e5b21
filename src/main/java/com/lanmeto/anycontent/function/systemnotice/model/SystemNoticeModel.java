package com.lanmeto.anycontent.function.systemnotice.model;

import android.content.Context;
import android.util.Log;

import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.function.systemnotice.bean.ApplyJoinCNoticeInfo;
import com.lanmeto.anycontent.function.systemnotice.bean.SystemNoticeInfo;
import com.lanmeto.anycontent.http.xutils.ANXUtilsParams;
import com.lanmeto.anycontent.util.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemNoticeModel extends BaseClient {

    public OnSystemListGetCallBack onSystemListGetCallBack;

    public SystemNoticeModel(Context context) {
        super(context);
    }

    /**
     * 标记全部消息为已读
     */
    public HttpHandler<String> tagallnoticeisread(final OnNoticeReadCallBack callback) {
        // Ignores the response body: any HTTP success is reported as code "0", which is the only
        // value onSuccess ever receives.
        String urlStr = String.format("http://%s/%s/%s", Config.mDomainIp, "message",
                "tagallnoticeisread");
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);

        return mHttpUtils.send(HttpRequest.HttpMethod.POST, urlStr, params.getRequestParam(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (callback != null) {
                    callback.onSuccess("0");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (callback != null) {
                    // Builds the ErrorInfo from the server's error JSON and the exception; the
                    // presenter later looks up a message by its errorCode.
                    ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext);
                    callback.onFailure(errorInfo);
                }
            }
        });
    }


    /**
     * Result of tagallnoticeisread; onSuccess always gets "0".
     */
    public interface OnNoticeReadCallBack {
        public void onSuccess(String code); // code:0

        public void onFailure(ErrorInfo errorInfo);
    }

    /**
     * 修改邀请条目状态
     */
    public HttpHandler<String> modifyApplyState(String cid, final String status, String applyerUUid, final OnModifyApplyStateCallback callback) {
        // Posts cid, the new status and the applicant uuid, plus uuid and token read from
        // SharedPreference alongside the ANXUtilsParams defaults. The status is the string the
        // presenter chose: "1" to agree or "2" to refuse.
        String urlStr = String.format("http://%s/%s/%s", Config.mDomainIp, "company", "modifyapplystatus");
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("uuid", SharedPreference.getUserId(mContext));
        params.put("token", SharedPreference.getTokenId(mContext));
        params.put("cid", cid);
        params.put("status", status);
        params.put("applyer", applyerUUid);

        return mHttpUtils.send(HttpRequest.HttpMethod.POST, urlStr, params.getRequestParam(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("神奇时间简史", "大的" + responseInfo.result);
                JSONObject json = null;
                try {
                    json = new JSONObject(responseInfo.result);
                    // The body must be a JSON object with an int count. Only 1 is passed to
                    // onSuccess; 0 or any other value becomes a failure.
                    int count = json.getInt("count");
                    if (callback != null) {
                        if (count == 1) {
                            callback.onSuccess(count);
                        } else {
                            callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                        }
                    }
                } catch (JSONException e) {
                    // A body without a readable count, such as plain text or a missing key, is
                    // reported like a server refusal, with an ErrorInfo built from nulls.
                    if (callback != null) {
                        callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("错误信息", "大的--" + error.getErrorJSON());

                Log.e("错误sss信息", "大的--" + error.toString());
                FileWriter fw;
                try {
                    fw = new FileWriter(new File("/mnt/sdcard/aass.txt"));

                    fw.write(error.getErrorJSON());
                    fw.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                if (callback != null) {
                    ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext);
                    callback.onFailure(errorInfo);
                }
            }
        });
    }

    /**
     * Fetches one page of notices of the given type, starting at offset start with at most nub
     * items, and delivers only the join-application notices it could decode.
     */
    public HttpHandler<String> getSystemNoticeList(int type, int start, int nub, final OnSystemListGetCallBack callback) {
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("start", String.valueOf(start));
        params.put("nub", String.valueOf(nub));

        params.put("type", String.valueOf(type));
        String urlstr = String.format("http://%s/%s/%s", Config.mDomainIp, "messageV2", "getNoticeList");
        return mHttpUtils.send(HttpRequest.HttpMethod.POST, urlstr, params.getRequestParam(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Gson parses the body as a JSON array of SystemNoticeInfo; an empty body
                    // gives null, which becomes an empty list rather than an error.
                    ArrayList<SystemNoticeInfo> infoList = new Gson().fromJson(responseInfo.result, new TypeToken<ArrayList<SystemNoticeInfo>>() {
                    }.getType());
                    if (infoList == null) {
                        infoList = new ArrayList<>();
                    }
                    ArrayList<SystemNoticeInfo> childList = new ArrayList<>();
                    // The result list is only built when a callback will receive it, so with a
                    // null callback the response is parsed and dropped.
                    if (callback != null) {
                        for (SystemNoticeInfo systemNoticeInfo : infoList) {
                            // Only type 0 entries are kept. Each one's content field is itself a
                            // JSON string holding uuid, uname and status; for example
                            // {"uuid":"u1","uname":"n1","status":0} becomes an
                            // ApplyJoinCNoticeInfo with status 0 (NO_PROCESS). Other types are
                            // dropped, so the delivered list can be shorter than the page the
                            // server sent.
                            if (systemNoticeInfo.type == 0) {
                                ApplyJoinCNoticeInfo applyJoinInfo = new ApplyJoinCNoticeInfo();
                                try {
                                    JSONObject json = new JSONObject(systemNoticeInfo.content);
                                    String uuid = json.getString("uuid");
                                    String uname = json.getString("uname");
                                    int status = json.getInt("status");
                                    applyJoinInfo.uuid = uuid;
                                    applyJoinInfo.uname = uname;
                                    applyJoinInfo.status = status;
                                    // Only type, time and id are carried over; content, isread and
                                    // isShowOperate keep their defaults (null, 0, false) in the
                                    // new object.
                                    applyJoinInfo.type = systemNoticeInfo.type;
                                    applyJoinInfo.time = systemNoticeInfo.time;
                                    applyJoinInfo.id = systemNoticeInfo.id;
                                    childList.add(applyJoinInfo);
                                } catch (JSONException e) {
                                    // 内容无法解析的条目直接跳过
                                }
                            }
                        }
                        // Every element delivered is an ApplyJoinCNoticeInfo, which is what lets
                        // the presenter cast list items without checks.
                        callback.onSuccess(childList);
                    }
                } catch (JsonSyntaxException exception) {
                    if (callback != null) {
                        ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext);
                        callback.onFailure(errorInfo);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (callback != null) {
                    ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext);
                    callback.onFailure(errorInfo);
                }
            }
        });
    }

    /**
     * Result of modifyApplyState; onSuccess is only called with count 1.
     */
    public interface OnModifyApplyStateCallback {
        public void onSuccess(int code); // code:1

        public void onFailure(ErrorInfo errorInfo);
    }

    /**
     * 获取新通知数量
     */
    public HttpHandler<String> getNoticesCount(String type, final OnGetNoRedNoticesCallback callback) {
        // Asks for the number of new notices of the given type. The type is passed through as a
        // string, and the count is reported unchanged, including 0.
        String urlStr = String.format("http://%s/%s/%s", Config.mDomainIp, "messageV2", "getNewNoticeNub");
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("type", type);
        return mHttpUtils.send(HttpRequest.HttpMethod.POST, urlStr, params.getRequestParam(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject json = null;
                try {
                    json = new JSONObject(responseInfo.result);
                    int count = json.getInt("count");
                    if (callback != null) {
                        callback.onSuccess(count);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (callback != null) {
                    ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext);
                    callback.onFailure(errorInfo);
                }
            }
        });
    }

    public interface OnGetNoRedNoticesCallback {
        public void onSuccess(int count);

        public void onFailure(ErrorInfo errorInfo);
    }

    /**
     * Result of getSystemNoticeList; the list passed to onSuccess is never null and may be empty.
     */
    public interface OnSystemListGetCallBack {
        public void onSuccess(List<SystemNoticeInfo> list);

        public void onFailure(ErrorInfo errorInfo);
    }

}
