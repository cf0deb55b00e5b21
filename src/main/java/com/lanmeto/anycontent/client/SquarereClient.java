/*
 * Fetches list data from the server and converts it into bean lists for a listener passed with
 * each call. Each method builds ANXUtilsParams from the inherited mContext, tokenid and userid,
 * POSTs to a path under mDomain, and on success lets Gson turn the JSON array into a LinkedList.
 * It copies that list into an ArrayList, cleaning some text fields on the way, and hands the
 * ArrayList to the listener. Gson syntax errors and HTTP failures both reach the listener's
 * failure method with an ErrorInfo from ErrorAndExceptionManager. Two of the three methods return
 * the HttpHandler so the caller keeps a handle on the running request.
 */
package com.lanmeto.anycontent.client;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.bean.FavoriteMarkInfo;
import com.lanmeto.anycontent.bean.MarkInfo;
import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.http.xutils.ANXUtilsParams;
import com.lanmeto.anycontent.util.common.HtmlUtil;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Listeners are call arguments rather than fields, so requests that overlap each report to their
 * own listener without interfering.
 */
public class SquarereClient extends BaseClient {
    /**
     * All request state comes from the superclass; nothing is stored here.
     */
    public SquarereClient(Context context) {
        super(context);
    }
    /**
     * 获取资讯广场列表结果回调的监听
     */
    public interface OnGetSquarereListListener {
        /**
         * 获取资讯广场列表回调成功
         *
         * @param favoriteInfos 资讯广场列表
         */
        void OnGetSquarereListSuccess(ArrayList<Favorite> favoriteInfos);

        /**
         * 获取资讯广场列表回调失败
         *
         * @param error 错误信息
         */
        void OnGetSquarereListFailure(ErrorInfo error);
    }
    /**
     * 获取资讯广场列表
     *
     * @param begin  资讯的开始计数
     * @param count  此次列表个数
     * @param onGetFavoriteListener 获取资讯列表回调
     */
    public HttpHandler<String> getSquaredList(int begin, int count, final OnGetSquarereListListener onGetFavoriteListener){
        //准备上传url
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        // begin and count are sent as decimal strings with no range check, so zero or negative
        // values reach the server unchanged.
        params.put("begin", String.valueOf(begin));
        params.put("count", String.valueOf(count));
        String url = String.format("http://%s/%s/%s", mDomain,"admin","getsquarelist");

        // The handler returned by send goes back to the caller, while the listener is still called
        // later from the callback below.
        return mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //获取返回数据流
                String result = responseInfo.result;
                try {
                    // The anonymous TypeToken subclass keeps the generic element type at runtime
                    // so Gson builds Favorite objects instead of generic maps.
                    Type listType = new TypeToken<LinkedList<Favorite>>() {
                    }.getType();
                    Gson gson = new Gson();
                    LinkedList<Favorite> favoriteInfos = gson.fromJson(result, listType);
                    ArrayList<Favorite> favoriteInfoList = new ArrayList<Favorite>();
                    Iterator<Favorite> iterator = favoriteInfos.iterator();
                    while (iterator.hasNext()) {
                        Favorite favoriteInfo = iterator.next();

                        // Title is always cleaned: HTML tags are removed first, then
                        // getStrByClearChar runs on the tag-free text.
                        favoriteInfo.title =HtmlUtil.delHTMLTag(favoriteInfo.title);
                        favoriteInfo.title = StringUtil.getStrByClearChar(favoriteInfo.title);

                        // TextUtils.isEmpty treats both null and empty desc as empty, so such
                        // values pass through untouched while any other desc gets the same
                        // two-step cleaning as the title.
                        if (!TextUtils.isEmpty(favoriteInfo.desc)) {
                            favoriteInfo.desc =HtmlUtil.delHTMLTag(favoriteInfo.desc);
                            favoriteInfo.desc =StringUtil.getStrByClearChar(favoriteInfo.desc);
                        }
                        // Items keep the server's order because the LinkedList is walked front to
                        // back.
                        favoriteInfoList.add(favoriteInfo);
                    }

                    // The listener receives the cleaned ArrayList; the LinkedList Gson built is
                    // not passed on.
                    if (onGetFavoriteListener != null) {
                        onGetFavoriteListener.OnGetSquarereListSuccess(favoriteInfoList);
                    }
                } catch (JsonSyntaxException e) {
                    // 自己拼装错误JSON，来解析
                    if (onGetFavoriteListener != null) {
                        // A body Gson cannot parse is reported with null error JSON and null
                        // exception.
                        onGetFavoriteListener.OnGetSquarereListFailure(
                                ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //所有错误，都调取错误分析功能
                if (onGetFavoriteListener != null) {
                    // HTTP failures forward the exception and its error JSON to the manager.
                    onGetFavoriteListener.OnGetSquarereListFailure(
                            ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }
    /**
     * 获取资讯批注列表结果回调的监听
     */
    public interface OnGetMarkListListner{
        /**
         * 获取资讯批注列表回调成功
         *
         * @param favoriteMarkInfos 资讯批注列表
         */
        void onGetFavoriteMarkListSuccess(ArrayList<FavoriteMarkInfo> favoriteMarkInfos);
        /**
         * 获取资讯批注列表回调失败
         *
         * @param error 错误信息
         */
        void onGetFavoriteMarkListFailure(ErrorInfo error);
    }
    /**
     * 获取资讯批注列表
     *
     * @param webid 文件类型
     * @param groupid 群组ID
     * @param begin  批注开始计数
     * @param nub  每次列表请求个数
     * @param onGetFavoriteMarkListListenerMethod 获取资讯批注列表回调
     */
    public void getFavoriteMarkList(int webid, int groupid, int begin, int nub, final OnGetMarkListListner onGetFavoriteMarkListListenerMethod){
        // All four ints are sent as decimal strings with no validation.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("webid", String.valueOf(webid));
        params.put("groupid", String.valueOf(groupid));
        params.put("begin", String.valueOf(begin));
        params.put("nub", String.valueOf(nub));
        String url = String.format("http://%s/%s/%s", mDomain,"favoritev2","getmarkformurl");

        // The handler from send is dropped, so unlike the other two list calls the caller gets
        // nothing back to hold the request by.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //获取返回数据流
                String result = responseInfo.result;
                try {
                    // TypeToken keeps FavoriteMarkInfo as the element type for Gson.
                    Type listType = new TypeToken<LinkedList<FavoriteMarkInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    LinkedList<FavoriteMarkInfo> favoriteMarkInfos = gson.fromJson(result, listType);
                    ArrayList<FavoriteMarkInfo> favoriteMarkInfoList = new ArrayList<FavoriteMarkInfo>();
                    Iterator<FavoriteMarkInfo> iterator = favoriteMarkInfos.iterator();
                    while (iterator.hasNext()) {
                        FavoriteMarkInfo favoriteMarkInfo = iterator.next();

                        // For a raw value such as ["a","b"], the trim below keeps a","b, which the
                        // later split then joins.
                        String contentString = favoriteMarkInfo.markinfo;
                        // 截取掉contentString首尾各两个字符
                        contentString = contentString.substring(2, contentString.length() - 2);
                        // Decoding, tag removal and clearing run in that order. If decoding
                        // throws, the exception is only printed and the two later steps are
                        // skipped, so the trimmed but undecoded text goes on to the split.
                        try {
                            // URL解码
                            contentString = URLDecoder.decode(contentString, "utf-8");
                            // 去掉HTML
                            contentString =HtmlUtil.delHTMLTag(contentString);
                            // 字符串清理
                            contentString =StringUtil.getStrByClearChar(contentString);
                        } catch (Exception e) {
                            // Errors in this block do not reach the listener; the item is still
                            // added with whatever text was produced so far.
                            e.printStackTrace();
                        }

                        // Splits on the quote-comma-quote separator between the original items;
                        // because decoding ran first, separators that were URL-encoded are split
                        // as well.
                        String[] contentArr = contentString.split("\",\"");
                        // Pieces are joined with nothing between them: a","b becomes ab, and text
                        // with no separator stays as it is.
                        String contentResult = "";
                        for (String arr : contentArr) {
                            contentResult += arr;
                        }
                         // markinfo is overwritten, so the listener sees only the cleaned, joined
                         // text and the raw value is gone.
                         favoriteMarkInfo.setMarkinfo(contentResult);

                        // Every parsed item is kept; none is filtered out, even if its text ends
                        // up empty.
                        favoriteMarkInfoList.add(favoriteMarkInfo);
                    }

                    // A null listener simply drops the processed list.
                    if (onGetFavoriteMarkListListenerMethod!=null){
                        onGetFavoriteMarkListListenerMethod.onGetFavoriteMarkListSuccess(favoriteMarkInfoList);
                    }
                }catch (JsonSyntaxException e){
                    // 自己拼装错误JSON，来解析
                    if (onGetFavoriteMarkListListenerMethod != null) {
                        // Malformed body path with null inputs to the manager.
                        onGetFavoriteMarkListListenerMethod.onGetFavoriteMarkListFailure(
                                ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //所有错误，都调取错误分析功能
                if (onGetFavoriteMarkListListenerMethod != null) {
                    // HTTP failure path, forwarding the exception and its error JSON.
                    onGetFavoriteMarkListListenerMethod.onGetFavoriteMarkListFailure(
                            ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }

    /**
     * 获取资讯批注列表
     *
     * @param tagID 文件类型
     * @param begin  批注开始计数
     * @param nub  每次列表请求个数
     * @param fileMarkListCallback 获取资讯批注列表回调
     */
    public HttpHandler<String> getMarkContentList(String tagID, int begin, int nub, final IFileMarkListCallback fileMarkListCallback){
        // Same parameter setup as the other list calls.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        // String.valueOf turns a null tagID into the text null, which is then sent as is.
        params.put("tagID", String.valueOf(tagID));
        params.put("begin", String.valueOf(begin));
        params.put("nub", String.valueOf(nub));
        String url = String.format("http://%s/%s/%s", mDomain,"favoritev2","getmarkcontendlistnew");

        // The handler is returned so the caller can keep the in-flight request.
        return mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {

            // onStart and onLoading have empty bodies, so the callback reports no start or
            // progress events.
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //获取返回数据流
                String t = responseInfo.result;
                try {
                    // TypeToken keeps MarkInfo as the element type for Gson.
                    Type listType = new TypeToken<LinkedList<MarkInfo>>() {}.getType();
                    Gson gson = new Gson();
                    LinkedList<MarkInfo> users = gson.fromJson(t, listType);
                    ArrayList<MarkInfo> markInfos = new ArrayList<>();
                    // Items are copied one by one without any text cleaning, unlike the two lists
                    // above, so MarkInfo fields reach the listener exactly as Gson produced them.
                    Iterator<MarkInfo> iterator = users.iterator();
                    while (iterator.hasNext()){
                        MarkInfo markinfo = iterator.next();
                        markInfos.add(markinfo);
                    }
                    if (fileMarkListCallback != null) {
                        // The listener receives an ArrayList copy rather than the LinkedList Gson
                        // returned.
                        fileMarkListCallback.getMarkContentListSuccess(markInfos);
                    }
                } catch (JsonSyntaxException e) {
                    // 自己拼装错误JSON，来解析
                    if (fileMarkListCallback != null) {
                        // Malformed body path with null error JSON and exception.
                        fileMarkListCallback.getMarkContentListFailure(
                                ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //所有错误，都调取错误分析功能
                if (fileMarkListCallback != null) {
                    // Network or status failure path, forwarding the exception and its error JSON.
                    fileMarkListCallback.getMarkContentListFailure(
                            ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }
    //获取文件批注列表
    public interface IFileMarkListCallback {
        /**
         * 获取文件批注列表成功
         */
        void getMarkContentListSuccess(ArrayList<MarkInfo> markInfos);

        /**
         * 获取文件批注列表失败
         */
        void getMarkContentListFailure(ErrorInfo error);
    }
}
