/*
 * Sends feedback requests about single marks to the server and reports each outcome through a
 * listener field kept per operation. Every request method builds an ANXUtilsParams from the
 * inherited mContext, tokenid and userid, adds its own keys, formats a URL from getmDomain() and a
 * fixed favorite path, and POSTs it through mHttpUtils. The anonymous RequestCallBack parses the
 * JSON reply and calls the matching success method. It calls the failure method instead, with an
 * ErrorInfo built by ErrorAndExceptionManager. Listeners must be set before the reply arrives,
 * because each callback reads its field only then and drops the result when the field is null.
 */
package com.lanmeto.anycontent.client;

import android.content.Context;

import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.http.xutils.ANXUtilsParams;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request type has exactly one listener field. Two calls of the same method that overlap
 * therefore report to the same listener, and nothing passed to it tells which request a result
 * belongs to.
 */
public class MarkClient extends BaseClient {

    /**
     * Every request URL in this class takes its host part from this value rather than reading
     * mDomain directly, so changing mDomain affects only requests built after the change.
     */
    public String getmDomain() {
        return mDomain;
    }
    /**
     * 初始化MarkClient对象
     *
     * @param context 上下文句柄
     */
    public MarkClient(Context context) {
        // Nothing is added beyond the superclass setup, so every listener field below starts as
        // null and results are discarded until a setter is called.
        super(context);
    }

    //设置手动反馈有用批注接口回调
    private IAddFunnyMarkCallBack addFunnyMarkCallBack;

    /**
     * Replaces any earlier listener; passing null makes later addFunnyMark replies vanish
     * silently, including failures.
     */
    public void setAddFunnyMarkCallBack(IAddFunnyMarkCallBack addFunnyMarkCallBack) {
        this.addFunnyMarkCallBack = addFunnyMarkCallBack;
    }

    /**
     * 添加手动反馈有用批注结果回调
     */
    public interface IAddFunnyMarkCallBack {
        /**
         * 成功
         */
        void addFunnyMarkSuccess(String id);

        /**
         * 失败
         */
        void addFunnyMarkFailure(ErrorInfo error);
    }

    //设置手动反馈无用批注接口回调
    private IAddBoringMarkCallBack addBoringMarkCallBack;

    /**
     * Only addBoringMark reads this field, and it reads it at reply time, so a listener set after
     * the request was sent still receives that reply.
     */
    public void setAddBoringMarkCallBack(IAddBoringMarkCallBack addBoringMarkCallBack) {
        this.addBoringMarkCallBack = addBoringMarkCallBack;
    }

    /**
     * 添加手动反馈无用批注结果回调
     */
    public interface IAddBoringMarkCallBack {
        /**
         * 成功
         */
        void addBoringMarkSuccess(String id);

        /**
         * 失败
         */
        void addBoringMarkFailure(ErrorInfo error);
    }

    //设置取消手动反馈有用批注接口回调
    private ICancelFunnyMarkCallBack cancelFunnyMarkCallBack;

    /**
     * Results of cancelFunnyMark go here; the success call passes the server's allcount value
     * under the parameter name allnub.
     */
    public void setCancelFunnyMarkCallBack(ICancelFunnyMarkCallBack cancelFunnyMarkCallBack) {
        this.cancelFunnyMarkCallBack = cancelFunnyMarkCallBack;
    }

    /**
     * 取消手动反馈有用批注结果回调
     */
    public interface ICancelFunnyMarkCallBack {
        /**
         * 成功
         */
        void cancelFunnyMarkSuccess(int allnub);

        /**
         * 失败
         */
        void cancelFunnyMarkFailure(ErrorInfo error);
    }

    //设置取消手动反馈无用批注接口回调
    private ICancelBoringMarkCallBack cancelBoringMarkCallBack;

    /**
     * Same rule as the other setters: the last listener set before the reply arrives wins, and
     * null drops the result.
     */
    public void setCancelBoringMarkCallBack(ICancelBoringMarkCallBack cancelBoringMarkCallBack) {
        this.cancelBoringMarkCallBack = cancelBoringMarkCallBack;
    }

    /**
     * 取消手动反馈无用批注结果回调
     */
    public interface ICancelBoringMarkCallBack {
        /**
         * 成功
         */
        void cancelBoringMarkSuccess(int allnub);

        /**
         * 失败
         */
        void cancelBoringMarkFailure(ErrorInfo error);
    }

    //设置获取单条批注反馈有用数量接口回调
    private IGetMarkFunnyCountCallBack getMarkFunnyCallBack;

    /**
     * Used by getFunnygMarkCount, whose success call needs both nub and inthelist from the reply.
     */
    public void setGetMarkFunnyCallBack(IGetMarkFunnyCountCallBack getMarkFunnyCallBack) {
        this.getMarkFunnyCallBack = getMarkFunnyCallBack;
    }

    /**
     * 获取单条批注反馈有用数量结果回调
     */
    public interface IGetMarkFunnyCountCallBack {
        /**
         * 成功
         */
        void getMarkFunnyCountSuccess(int nub, int inthelist);

        /**
         * 失败
         */
        void getMarkFunnyCountFailure(ErrorInfo error);
    }

    //设置获取单条批注反馈无用数量接口回调
    private IGetMarkBoringCountCallBack getMarkBoringCallBack;

    /**
     * Used only by getBoringMarkCount, which mirrors getFunnygMarkCount apart from the path it
     * posts to.
     */
    public void setGetMarkBoringCallBack(IGetMarkBoringCountCallBack getMarkBoringCallBack) {
        this.getMarkBoringCallBack = getMarkBoringCallBack;
    }

    /**
     * 获取单条批注反馈无用数量结果回调
     */
    public interface IGetMarkBoringCountCallBack {
        /**
         * 成功
         */
        void getMarkBoringCountSuccess(int nub, int inthelist);

        /**
         * 失败
         */
        void getMarkBoringCountFailure(ErrorInfo error);
    }

    //获取讨论中的批注数量
    private IGetMarkTextCountCallBack getMarkTextCountCallBack;

    /**
     * Receives the single nub value that getTalkingMarkCount reads from the getmarktextcount
     * reply.
     */
    public void setGetMarkTextCountCallBack(IGetMarkTextCountCallBack getMarkTextCountCallBack) {
        this.getMarkTextCountCallBack = getMarkTextCountCallBack;
    }

    /**
     * 获取文件的批注讨论数量
     */
    public interface IGetMarkTextCountCallBack {
        /**
         * 成功
         */
        void getMarkTextCountSuccess(int nub);

        /**
         * 失败
         */
        void getMarkTextCountFailure(ErrorInfo error);
    }



    /**
     * 添加手动反馈有用
     *
     * @param markid 批注ID
     *
     * @param group 文件tag
     */

    public void addFunnyMark(final String markid,String group) {

        //准备上传url
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        // String.valueOf turns a null markid into the literal text null, so a missing ID is still
        // sent to the server rather than rejected here; the same holds for group below.
        params.put("markid", String.valueOf(markid));
        params.put("group", String.valueOf(group));
        String url = String.format("http://%s/%s/%s", getmDomain(),"favorite","markfunny");

        // The send is asynchronous: addFunnyMark returns before any listener runs, and it discards
        // the HttpHandler that send returns, so the caller has no handle on this request.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //获取返回数据流
                String t = responseInfo.result;
                try {
                    //创建JSON
                    JSONObject json = new JSONObject(t);
                    // getString throws JSONException when id is absent, so such a reply becomes a
                    // failure rather than a success carrying null; a numeric id is returned as its
                    // text form.
                    String id = json.getString("id");

                    // The field is read at reply time, not at send time, so a setter call made
                    // while the request is in flight decides who is told.
                    if (addFunnyMarkCallBack != null) {
                        addFunnyMarkCallBack.addFunnyMarkSuccess(id);
                    }
                } catch (JSONException e) {
                    // 自己拼装错误JSON，来解析
                    if (addFunnyMarkCallBack != null) {
                        // A reply that is not the expected JSON has neither error JSON nor an
                        // HttpException, so both arguments are null and the resulting ErrorInfo is
                        // whatever the manager builds for that case.
                        addFunnyMarkCallBack.addFunnyMarkFailure(
                                ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //所有错误，都调取错误分析功能
                if (addFunnyMarkCallBack != null) {
                    // Transport and HTTP failures hand the manager the error JSON carried by the
                    // HttpException together with the exception itself; the msg argument is not
                    // passed on.
                    addFunnyMarkCallBack.addFunnyMarkFailure(
                            ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }

    /**
     * 添加手动反馈无用
     *
     * @param markid 批注ID
     *
     * @param group 文件tag
     */

    public void addBoringMark(final String markid,String group) {

        //准备上传url
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        // Same parameters as addFunnyMark; only the path segment built below differs, so which
        // kind of feedback is recorded rests on the endpoint alone.
        params.put("markid", String.valueOf(markid));
        params.put("group", String.valueOf(group));
        String url = String.format("http://%s/%s/%s", getmDomain(),"favorite","markboring");

        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //获取返回数据流
                String t = responseInfo.result;
                try {
                    //创建JSON
                    JSONObject json = new JSONObject(t);
                    // Like the useful-feedback case, a missing id throws and is routed to
                    // addBoringMarkFailure below.
                    String id = json.getString("id");

                    // With no listener set, a successful reply leaves no trace at all.
                    if (addBoringMarkCallBack != null) {
                        addBoringMarkCallBack.addBoringMarkSuccess(id);
                    }
                } catch (JSONException e) {
                    // 自己拼装错误JSON，来解析
                    if (addBoringMarkCallBack != null) {
                        // Parse failure path: null error JSON and null exception go to the
                        // manager.
                        addBoringMarkCallBack.addBoringMarkFailure(
                                ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //所有错误，都调取错误分析功能
                if (addBoringMarkCallBack != null) {
                    // Network or HTTP failure path, forwarding the exception and its error JSON.
                    addBoringMarkCallBack.addBoringMarkFailure(
                            ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }

    /**
     * 取消手动反馈有用
     *
     * @param markid 批注ID
     */

    public void cancelFunnyMark(final String markid) {

        //准备上传url
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        // Cancelling sends only markid; no group is included, unlike the two add calls.
        params.put("markid", String.valueOf(markid));
        String url = String.format("http://%s/%s/%s", getmDomain(),"favorite","markunfunny");

        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //获取返回数据流
                String t = responseInfo.result;
                try {
                    //创建JSON
                    JSONObject json = new JSONObject(t);
                    // org.json getInt also accepts a numeric string and truncates a fractional
                    // number; a missing or non-numeric allcount throws and ends in
                    // cancelFunnyMarkFailure.
                    int allcount = json.getInt("allcount");

                    if (cancelFunnyMarkCallBack != null) {
                        // The total read from allcount is handed over as allnub; for a reply
                        // {"allcount":3} the listener receives 3.
                        cancelFunnyMarkCallBack.cancelFunnyMarkSuccess(allcount);
                    }
                } catch (JSONException e) {
                    // 自己拼装错误JSON，来解析
                    if (cancelFunnyMarkCallBack != null) {
                        // Parse failures reach the listener with an ErrorInfo built from two null
                        // inputs.
                        cancelFunnyMarkCallBack.cancelFunnyMarkFailure(
                                ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //所有错误，都调取错误分析功能
                if (cancelFunnyMarkCallBack != null) {
                    // HTTP failures forward the exception and its error JSON to the manager.
                    cancelFunnyMarkCallBack.cancelFunnyMarkFailure(
                            ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }

    /**
     * 取消手动反馈无用
     *
     * @param markid 批注ID
     */

    public void cancelBoringMark(final String markid) {

        //准备上传url
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        // As in cancelFunnyMark, markid is the only request-specific key.
        params.put("markid", String.valueOf(markid));
        String url = String.format("http://%s/%s/%s", getmDomain(),"favorite","markunboring");

        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //获取返回数据流
                String t = responseInfo.result;
                try {
                    //创建JSON
                    JSONObject json = new JSONObject(t);
                    // Same parsing rule as the useful-feedback cancel: allcount must be present
                    // and numeric or the reply counts as a failure.
                    int allcount = json.getInt("allcount");

                    if (cancelBoringMarkCallBack != null) {
                        // A reply {"allcount":0} is still a success and passes 0 to the listener.
                        cancelBoringMarkCallBack.cancelBoringMarkSuccess(allcount);
                    }
                } catch (JSONException e) {
                    // 自己拼装错误JSON，来解析
                    if (cancelBoringMarkCallBack != null) {
                        // Malformed reply path with null error JSON and exception.
                        cancelBoringMarkCallBack.cancelBoringMarkFailure(
                                ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //所有错误，都调取错误分析功能
                if (cancelBoringMarkCallBack != null) {
                    // Network or status failure path.
                    cancelBoringMarkCallBack.cancelBoringMarkFailure(
                            ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }

    /**
     * 获取单条批注反馈有用数量
     *
     * @param markid   批注ID
     */

    public void getFunnygMarkCount(final String markid) {

        //准备上传url
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        // The count is asked for one mark only, identified by markid.
        params.put("markid", String.valueOf(markid));
        String url = String.format("http://%s/%s/%s", getmDomain(),"favorite","getmarkfunnycount");

        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //获取返回数据流
                String t = responseInfo.result;
                try {
                    //创建JSON
                    JSONObject datas = new JSONObject(t);
                    // Both nub and inthelist must be present; if nub is read but inthelist is
                    // missing, the whole reply is still reported as a failure and nub is lost.
                    int nub = datas.getInt("nub");
                    int inthelist = datas.getInt("inthelist");
                    if (getMarkFunnyCallBack != null) {
                        // For a reply {"nub":5,"inthelist":1} the listener receives (5, 1) in that
                        // order.
                        getMarkFunnyCallBack.getMarkFunnyCountSuccess(nub, inthelist);
                    }
                } catch (JSONException e) {
                    // 自己拼装错误JSON，来解析
                    if (getMarkFunnyCallBack != null) {
                        // Parse failure path, as in the other methods.
                        getMarkFunnyCallBack.getMarkFunnyCountFailure(
                                ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //所有错误，都调取错误分析功能
                if (getMarkFunnyCallBack != null) {
                    // HTTP failure path, forwarding the exception and its error JSON.
                    getMarkFunnyCallBack.getMarkFunnyCountFailure(
                            ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }
    /**
     * 获取单条批注反馈无用数量
     *
     * @param markid   批注ID
     */
    public void getBoringMarkCount(final String markid) {

        //准备上传url
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        // Mirrors getFunnygMarkCount; only the endpoint differs.
        params.put("markid", String.valueOf(markid));
        String url = String.format("http://%s/%s/%s", getmDomain(),"favorite","getmarkboringcount");

        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //获取返回数据流
                String t = responseInfo.result;
                try {
                    //创建JSON
                    JSONObject datas = new JSONObject(t);
                    // The two reads happen in sequence inside one try, so a reply lacking either
                    // key reaches getMarkBoringCountFailure instead of a partial success.
                    int nub = datas.getInt("nub");
                    int inthelist = datas.getInt("inthelist");
                    if (getMarkBoringCallBack != null) {
                        // Argument order is nub first, then inthelist.
                        getMarkBoringCallBack.getMarkBoringCountSuccess(nub, inthelist);
                    }
                } catch (JSONException e) {
                    // 自己拼装错误JSON，来解析
                    if (getMarkBoringCallBack != null) {
                        // Parse failure path with null inputs to the manager.
                        getMarkBoringCallBack.getMarkBoringCountFailure(
                                ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //所有错误，都调取错误分析功能
                if (getMarkBoringCallBack != null) {
                    // Network or status failure path.
                    getMarkBoringCallBack.getMarkBoringCountFailure(
                            ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }

    /**
     * 获取文件的批注数量
     *
     * @param fileNodeId   文件的nodeID
     */
    public void getTalkingMarkCount(final String fileNodeId){
        // Unlike the per-mark methods, the argument here is a file node ID, yet it is built into
        // the same kind of request.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        // The file node ID is sent under the key markid, the same key the per-mark requests use.
        params.put("markid", String.valueOf(fileNodeId));
        String url = String.format("http://%s/%s/%s", getmDomain(),"favorite","getmarktextcount");

        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //获取返回数据流
                String t = responseInfo.result;
                try {
                    //创建JSON
                    JSONObject json = new JSONObject(t);
                    // Only nub is read; any other keys in the reply are ignored.
                    int nub = json.getInt("nub");

                    if (getMarkTextCountCallBack != null) {
                        // The count reaches the listener unchanged, so 0 is a success, not a
                        // failure.
                        getMarkTextCountCallBack.getMarkTextCountSuccess(nub);
                    }
                } catch (JSONException e) {
                    // 自己拼装错误JSON，来解析
                    if (getMarkTextCountCallBack != null) {
                        // Parse failure path.
                        getMarkTextCountCallBack.getMarkTextCountFailure(
                                ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //所有错误，都调取错误分析功能
                if (getMarkTextCountCallBack != null) {
                    // HTTP failure path.
                    getMarkTextCountCallBack.getMarkTextCountFailure(
                            ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }
}
