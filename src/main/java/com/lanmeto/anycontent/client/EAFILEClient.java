package com.lanmeto.anycontent.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lanmeto.anycontent.bean.AuthInfoNew;
import com.lanmeto.anycontent.bean.CommunicationInfo;
import com.lanmeto.anycontent.bean.FavReaderInfo;
import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.bean.Group;
import com.lanmeto.anycontent.bean.GroupUserInfo;
import com.lanmeto.anycontent.bean.IniviteUserInfo;
import com.lanmeto.anycontent.bean.MarkInfo;
import com.lanmeto.anycontent.client.base.BaseClient;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EA FILE client 功能类
 *
 */
public class EAFILEClient extends BaseClient {

    private Context context;

    /**
     * Returns the inherited mDomain, which becomes the host segment of every URL built here; if it
     * is null, String.format writes the text "null" into the URL.
     */
    public String getmDomain() {
        return mDomain;
    }

    /**
     * Delegates to BaseClient, which supplies mContext, tokenid, userid, mDomain and mHttpUtils
     * used by every request below.
     */
    public EAFILEClient(Context context) {
        super(context);
    }

    /**
     * 保存书签方法
     *
     * @return
     */

    public HttpHandler<String> saveMark(int webid, String markinfo, String markClassName, String urlHtml, String replace,
                                        int groupid, String markPos, final SAVEMarkCallBack saveCallBack) {
        // Uses the client's own inherited tokenid and userid, both inside ANXUtilsParams and again
        // as explicit form fields.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("tokenid", tokenid);
        params.put("userid", userid);
        params.put("markclassname", markClassName);
        params.put("markinfo", markinfo);
        // Every literal occurrence of nrjMarkClassName in the replace template becomes the real
        // markClassName before sending. For example, "<span class='nrjMarkClassName'>" with
        // markClassName "m42" becomes "<span class='m42'>". replace must be non-null, or this
        // throws before any request is made.
        String replaceUpMarkClassName = replace.replaceAll("nrjMarkClassName",markClassName);
        params.put("replace", replaceUpMarkClassName);
        // Numeric ids travel as decimal strings, so webid 7 is sent as "7".
        params.put("webid", String.valueOf(webid));
        params.put("groupid", String.valueOf(groupid));
        params.put("url", urlHtml);
        params.put("markpos", markPos);
        String url = String.format("http://%s/%s/%s", getmDomain(), "mark", "savemark");
        // The returned handler lets the caller keep hold of the in-flight request; the callback
        // below runs when the response arrives.
        HttpHandler<String> handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String t = responseInfo.result;
                try {
                    // The body must be a JSON object with an "id" key. getString also turns a
                    // numeric id into its text, and the caller receives that id as the new mark's
                    // identifier.
                    JSONObject datas = new JSONObject(t);
                    String id = datas.getString("id");
                    if (saveCallBack != null) {
                        saveCallBack.saveMarkInfoSuccess(id);
                    }
                } catch (JSONException e) {
                    // A parse failure has no server error JSON or exception to hand over, so the
                    // ErrorInfo is built from nulls and the context only.
                    if (saveCallBack != null) {
                        saveCallBack.saveMarkInfoFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null,null,mContext));
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport or HTTP failures pass the error's JSON body and the exception itself,
                // so the ErrorInfo can reflect the server's reason.
                if (saveCallBack != null) {
                    saveCallBack.saveMarkInfoFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(),error,mContext));
                }
            }
        });

        return handler;
    }

    /**
     * 保存思想文字
     *
     * @param tokenid                 口令
     * @param userid                  用户id
     * @param content                 内容
     * @param tagId                   思想标签id
     * @param docName                 未使用
     * @param group                   group
     * @param saveContentTextCallback 回调接口
     */
    public void saveMarkTextContent(String tokenid, String userid, String content, final String tagId,
                                    String docName, String group, final SAVEContentTextCallback saveContentTextCallback) {
        // The tokenid and userid parameters shadow the inherited fields, so this request uses the
        // caller's values rather than the client's.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("tokenid", tokenid);
        params.put("userid", userid);
        params.put("content", content);
        params.put("group", group);
        // "-1" means no tag: the tagID field is then left out of the request entirely. Any other
        // value, for example "12", is sent as tagID "12".
        if (!"-1".equals(tagId)) {
            params.put("tagID", tagId);
        }
        String url = String.format("http://%s/%s/%s", getmDomain(), "mark", "savemarktext");
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String t = responseInfo.result;
                try {
                    JSONObject datas = new JSONObject(t);
                    String id = datas.getString("id");
                    // Both "id" and "time" must be present or the failure path runs. The parsed id
                    // is not forwarded; success reports the caller's own tagId together with the
                    // server time, read as an int and widened to long.
                    long time = datas.getInt("time");
                    if (saveContentTextCallback != null) {
                        saveContentTextCallback.saveMarkContentSuccess(tagId,time);
                    }
                } catch (JSONException e) {
                    if (saveContentTextCallback != null) {
                        saveContentTextCallback.saveMarkContentFailure(ErrorAndExceptionManager.getInstance().
                                analsyzeErrorJSON(null,null,mContext));
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (saveContentTextCallback != null) {
                    saveContentTextCallback.saveMarkContentFailure(ErrorAndExceptionManager.getInstance().
                            analsyzeErrorJSON(error.getErrorJSON(),error,mContext));
                }
            }
        });
    }

    /**
     * 获取markcontent
     *
     * @param tokenid               token的id
     * @param userid                用户Id
     * @param tagId                 标签的id
     * @param begin                 开始条数
     * @param num                   获取条数
     * @param fileMarkListCallback
     * @return
     */
    public HttpHandler<String> getMarkContentList(String tokenid, String userid, final String tagId, int begin, int num, final IFileMarkListCallback fileMarkListCallback) {
        // userid and tokenid here are caller-supplied parameters that shadow the inherited fields.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("userid", userid);
        params.put("tokenid", tokenid);
        // String.valueOf on a String returns it unchanged, or the text "null" when tagId is null.
        params.put("tagID", String.valueOf(tagId));
        // begin is the offset and "nub" carries the page size; begin 20 and num 10 send "20" and
        // "10".
        params.put("begin", String.valueOf(begin));
        params.put("nub", String.valueOf(num));
        String url = String.format("http://%s/%s/%s", getmDomain(), "mark", "getmarkcontendlistnew");
        HttpHandler<String> handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String t = responseInfo.result;
                try {

                    // The anonymous TypeToken subclass captures the full generic type
                    // LinkedList<MarkInfo>, which Gson needs because erasure would otherwise lose
                    // the element type.
                    Type listType = new TypeToken<LinkedList<MarkInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    LinkedList<MarkInfo> users = gson.fromJson(t, listType);
                    MarkInfo info;
                    ArrayList<MarkInfo> markInfos = new ArrayList<>();
                    // Copies the parsed list into an ArrayList in the same order, because the
                    // listener's success method takes an ArrayList.
                    for (Iterator iterator = users.iterator(); iterator.hasNext(); ) {
                        info = (MarkInfo) iterator.next();
                        markInfos.add(info);
                    }
                    if (fileMarkListCallback != null) {
                        fileMarkListCallback.getMarkContentListSuccess(markInfos);
                    }

                } catch (JsonSyntaxException e) {
                    if (fileMarkListCallback != null) {
                        fileMarkListCallback.getMarkContentListFailure(ErrorAndExceptionManager.getInstance().
                                analsyzeErrorJSON(null,null,mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (fileMarkListCallback != null) {
                    fileMarkListCallback.getMarkContentListFailure(ErrorAndExceptionManager.getInstance().
                            analsyzeErrorJSON(error.getErrorJSON(),error,mContext));
                }
            }
        });
        return handler;
    }

    /**
     * 删除markContent内容
     *
     * @param id                            id
     * @param fileMarkContentDeleteListener 回调接口
     */
    public void deleteMarkContent(String id, final IFileMarkContentDeleteListener fileMarkContentDeleteListener) {
        // Relies on the client's inherited credentials, whereas deleteMarkAudio takes them as
        // arguments.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("tokenid", tokenid);
        params.put("userid", userid);
        params.put("id", String.valueOf(id));
        String url = String.format("http://%s/%s/%s", getmDomain(), "mark", "deletemarktext");
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response body is never read, so reaching onSuccess alone counts as a
                // completed delete.
                if (fileMarkContentDeleteListener != null) {
                    fileMarkContentDeleteListener.markContentDelSuccess();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (fileMarkContentDeleteListener != null) {
                    fileMarkContentDeleteListener.markContentDelFailure(ErrorAndExceptionManager.getInstance().
                            analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
    }

    /**
     * 删除单条签批内容
     *
     * @param id                          删除采摘项的id
     * @param fileMarkAudioDeleteListener 回调接口
     */
    public void deleteMarkAudio(String userid, String tokenid, String id, final IFileMarkAudioDeleteListner fileMarkAudioDeleteListener) {
        // The userid and tokenid arguments shadow the inherited fields and are used both in
        // ANXUtilsParams and as explicit fields.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("userid", userid);
        params.put("tokenid", tokenid);
        params.put("id", String.valueOf(id));
        String url = String.format("http://%s/%s/%s", getmDomain(), "mark", "deletemarkaudio");
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // As with text deletion, success is reported without inspecting the response body.
                if (fileMarkAudioDeleteListener != null) {
                    fileMarkAudioDeleteListener.markAudioDelSuccess();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (fileMarkAudioDeleteListener != null) {
                    fileMarkAudioDeleteListener.markAudioDelFailure(ErrorAndExceptionManager.getInstance().
                            analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });

    }

    /**
     * 获取分组列表
     *
     * @param getGroupListListener 回调接口
     * @return
     */
    public HttpHandler<String> getGroupList(final IGetGroupListListener getGroupListListener) {
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("userid", userid);
        params.put("tokenid", tokenid);
        // The request always asks for type "1" groups from favorite/getgrouplist.
        params.put("type", String.valueOf(1));
        String url = String.format("http://%s/%s/%s", getmDomain(), "favorite", "getgrouplist");
        HttpHandler<String> handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String t = responseInfo.result;
                try {
                    Type listType = new TypeToken<LinkedList<Group>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Expects a JSON array of Group objects, which Gson fills into a LinkedList
                    // via the captured type.
                    LinkedList<Group> users = gson.fromJson(t, listType);
                    ArrayList<Group> groupLists = new ArrayList<>();
                    Group info;
                    Group myGroup = new Group();
                    for (Iterator iterator = users.iterator(); iterator.hasNext(); ) { //将myGroup从List里剥离
                        info = (Group) iterator.next();
                        // Names are normalised before use: embedded newlines are removed and a
                        // null name becomes an empty string, so listeners never see null names.
                        if (info.name != null) {
                            info.name = info.name.replaceAll("\n", "");
                        } else {
                            info.name = "";
                        }

                        // A group with type 1 is pulled out as myGroup and the rest form
                        // groupLists. With types 0, 1, 0 the list holds two groups. If several
                        // have type 1 the last one wins, and if none do, myGroup stays the freshly
                        // constructed Group.
                        if (info.type==1){
                            myGroup = info;
                        }else {
                            groupLists.add(info);
                        }
                    }
                    if (getGroupListListener != null) {
                        getGroupListListener.getGroupListSuccess(groupLists, myGroup);
                    }
                } catch (JsonSyntaxException e) {
                    if (getGroupListListener != null) {
                        getGroupListListener.getGroupListFailure(ErrorAndExceptionManager.getInstance().
                                analsyzeErrorJSON(null, null, mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (getGroupListListener != null) {
                    getGroupListListener.getGroupListFailure(ErrorAndExceptionManager.getInstance().
                            analsyzeErrorJSON(error.getErrorJSON(), error, mContext));
                }
            }
        });
        return handler;
    }

    /**
     * 添加收藏接口
     *
     * @param urls 收藏的url地址
     * @param tagStr 标签内容
     * @param groupId 群组id
     * @param addFavoriteListener 回调接口
     * @return
     */
    public HttpHandler<String> addFavoriteUrl(String urls, String tagStr, String groupId, final IAddFavoriteListener addFavoriteListener) {
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        // String.valueOf turns a null urls into the text "null".
        params.put("url", String.valueOf(urls));
        params.put("tag", tagStr);
        params.put("group", groupId);
        // This action lives under the favoriteV3 module, unlike the favorite-module calls
        // elsewhere in this class.
        String url = String.format("http://%s/%s/%s", getmDomain(), "favoriteV3", "addFavorite");
        HttpHandler<String> handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String t = responseInfo.result;
                try {
                    JSONObject datas = new JSONObject(t);
                    // The response must carry an integer "id", which becomes the new favorite's id
                    // in the success callback.
                    int id = datas.getInt("id");
                    if (addFavoriteListener != null) {
                        addFavoriteListener.addFavoriteSuccess(id);
                    }
                } catch (JSONException e) {
                    if (addFavoriteListener != null) {
                        ErrorInfo info = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null,null,mContext);
                        addFavoriteListener.addFavoriteFailure(info);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (addFavoriteListener != null) {
                    addFavoriteListener.addFavoriteFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(),error,mContext));
                }
            }
        });
        return handler;
    }

    /**
     * 删除收藏接口
     *
     * @param userid
     * @param tokenid
     * @param favorite 收藏的id
     * @param group    分组的id
     */
    public void deleteFavorite(String userid, String tokenid, int favorite, int group, final IDeleteFavoriteListener dleteFavoriteListener) {
        // The userid and tokenid arguments shadow the inherited fields, so the caller's
        // credentials are sent.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("userid", userid);
        params.put("tokenid", tokenid);
        // favorite and group ids are sent as decimal strings under the keys favorite and group.
        params.put("favorite", String.valueOf(favorite));
        params.put("group", String.valueOf(group));
        String url = String.format("http://%s/%s/%s", getmDomain(), "favorite", "deletefavorite");
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String t = responseInfo.result;
                try {
                    JSONObject datas = new JSONObject(t);
                    // Success requires an integer "id" in the body, and that value is passed to
                    // deleteFavoriteSuccess.
                    int id = datas.getInt("id");
                    if (dleteFavoriteListener != null) {
                        dleteFavoriteListener.deleteFavoriteSuccess(id);
                    }
                } catch (JSONException e) {
                    if (dleteFavoriteListener != null) {
                        ErrorInfo info = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null,null,mContext);
                        dleteFavoriteListener.deleteFavoriteFailure(info);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (dleteFavoriteListener != null) {
                    dleteFavoriteListener.deleteFavoriteFailure(ErrorAndExceptionManager.getInstance().
                            analsyzeErrorJSON(error.getErrorJSON(),error,mContext));
                }
            }
        });
    }

    /**
     * 编辑收藏文件夹数据
     *
     * @param group
     * @param favid
     * @param tag
     * @param addFavoriteListener
     * @return
     */
    public HttpHandler<String> editFavShareGroups(String group, int favid, String tag, final IAddFavoriteListener addFavoriteListener) {
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        // The favorite is identified by the key "fid" here, not "favorite" as in deleteFavorite.
        params.put("fid", String.valueOf(favid));
        params.put("tag", tag);
        params.put("group", group);
        // Posts to favoriteV3/setTag to replace the tag and group of an existing favorite.
        String url = String.format("http://%s/%s/%s", getmDomain(), "favoriteV3", "setTag");
        Log.e("编辑标ss签ss", "dd " + url);
        Log.e("编辑标ss签ss", "dd " + String.valueOf(favid));
        Log.e("编辑标ss签ss", "dd " + tag);
        Log.e("编辑标ss签ss", "dd " + group);
        HttpHandler<String> handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String t = responseInfo.result;
                Log.e("编辑标签", "dd " + t);
                try {
                    JSONObject datas = new JSONObject(t);
                    // The "success" field must be numeric or getInt throws and the failure path
                    // runs. Its value goes through addFavoriteSuccess, so the shared
                    // IAddFavoriteListener receives a status value here rather than a favorite id.
                    int id = datas.getInt("success");
                    if (addFavoriteListener != null) {
                        addFavoriteListener.addFavoriteSuccess(id);
                    }
                } catch (JSONException e) {
                    if (addFavoriteListener != null) {
                        ErrorInfo info = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null,null,mContext);
                        addFavoriteListener.addFavoriteFailure(info);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("编辑标签失败了ss", "dd " + error.getErrorJSON());
                if (addFavoriteListener != null) {
                    addFavoriteListener.addFavoriteFailure(ErrorAndExceptionManager.getInstance().
                            analsyzeErrorJSON(error.getErrorJSON(),error,mContext));
                }
            }
        });
        return handler;

    }

    /**
     * Asks favorite/getwebcontent, with isnew fixed to "1", for a page's lead image, title and
     * content. The userid and tokenid arguments shadow the inherited fields.
     */
    public HttpHandler<String> getUrlImage(String tokenid, String userid, String urls, final IGetWebUrlImage getUrlImage) {
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("userid", userid);
        params.put("tokenid", tokenid);
        params.put("url", urls);
        params.put("isnew", String.valueOf(1));
        String url = String.format("http://%s/%s/%s", getmDomain(), "favorite", "getwebcontent");
        HttpHandler<String> handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String t = responseInfo.result;
                try {
                    JSONObject datas = new JSONObject(t);
                    // All three keys must be present; if any is missing, getString throws and the
                    // listener gets the null-based ErrorInfo instead.
                    String imageUrl = datas.getString("lead_image_url");
                    String title = datas.getString("title");
                    String content = datas.getString("content");
                    if (getUrlImage != null) {
                        // Arguments are passed in the order image URL, title, content, matching
                        // the IGetWebUrlImage signature.
                        getUrlImage.getUrlImage(imageUrl, title, content);
                    }
                } catch (JSONException e) {
                    if (getUrlImage != null) {
                        getUrlImage.getUrlImageFailure(ErrorAndExceptionManager.getInstance().
                                analsyzeErrorJSON(null,null,mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (getUrlImage != null) {
                    getUrlImage.getUrlImageFailure(ErrorAndExceptionManager.getInstance().
                            analsyzeErrorJSON(error.getErrorJSON(),error,mContext));
                }
            }
        });
        return handler;
    }


    /**
     * 获取分享组的文件夹目录名
     * @param webid             爱阅读ID
     * @param getShareGroupListCallBack  回调接口
     */

    public void getShareGroupList(int webid, final IGetFavShareGroupListCallBack getShareGroupListCallBack){
        // Only webid is added explicitly; the credentials reach the request solely through the
        // ANXUtilsParams constructor.
        ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
        params.put("webid", String.valueOf(webid));
        String url = String.format("http://%s/%s/%s", getmDomain(), "favorite", "getgrouplistforwebid");
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String t = responseInfo.result;
                try{
                    // Parses a JSON array of Group objects, which needs the full generic type
                    // captured by the TypeToken.
                    Type listType = new TypeToken<LinkedList<Group>>(){}.getType();
                    Gson gson = new Gson();
                    LinkedList<Group> users = gson.fromJson(t,listType);
                    ArrayList<Group> list = new ArrayList<Group>();
                    Group info;
                    // Applies the same name cleanup as getGroupList but keeps every group, with no
                    // split on type.
                    for (Iterator iterator = users.iterator();iterator.hasNext();){
                        info = (Group) iterator.next();
                        if (info.name != null) {
                            info.name = info.name.replaceAll("\n","");
                        } else {
                            info.name = "";
                        }
                        list.add(info);
                    }
                    if (getShareGroupListCallBack!=null){
                        getShareGroupListCallBack.getShareListSuccess(list);
                    }
                }catch (JsonSyntaxException e){
                    if (getShareGroupListCallBack!=null){
                        getShareGroupListCallBack.getShareListFailure(ErrorAndExceptionManager.getInstance().
                                analsyzeErrorJSON(null,null,mContext));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (getShareGroupListCallBack!=null){
                    getShareGroupListCallBack.getShareListFailure(ErrorAndExceptionManager.getInstance().
                            analsyzeErrorJSON(error.getErrorJSON(),error,mContext));
                }
            }
        });
    }


    /**
     * The success path delivers a file URL string and the failure path an ErrorInfo.
     */
    public interface EAFileLookUrlCallBack {
        void getFileUrlSuccess(String url);

        void getFileUrlFailure(ErrorInfo error);
    }

    /**
     * The success path carries the full CommunicationInfo list as an ArrayList.
     */
    public interface IGetCommunicationListCallBack{
        void getCommunicationListSuccess(ArrayList<CommunicationInfo> list);
        void getCommunicationFailure(ErrorInfo error);
    }

    /**
     * Receives the outcome of deleteMarkContent; success carries no data because the response body
     * is not read.
     */
    public interface IFileMarkContentDeleteListener{
        void markContentDelSuccess();
        void markContentDelFailure(ErrorInfo error);
    }

    /**
     * Receives the outcome of deleteMarkAudio; like text deletion, success carries no payload.
     */
    public interface IFileMarkAudioDeleteListner{
        void markAudioDelSuccess();
        void markAudioDelFailure(ErrorInfo error);
    }

    public interface IAddGroupListner{
        void addGroupSuccess(int id);
        void addGroupFailure(ErrorInfo error);
    }

    public interface IDeleteGroupListener{
        void deleteGroupSuccess(int id);
        void deleteGroupFailure(ErrorInfo error);
    }

    public interface IUpdateGroupNameListener{
        void updateGroupNameSuccess(int id);
        void updateGroupNameFailure(ErrorInfo error);
    }

    /**
     * Receives the page of MarkInfo built by getMarkContentList, in server order.
     */
    public interface IFileMarkListCallback{
        void getMarkContentListSuccess(ArrayList<MarkInfo> list);
        void getMarkContentListFailure(ErrorInfo error);
    }

    /**
     * groupLists excludes the type-1 group, which arrives separately as myGroup and is never null.
     */
    public interface IGetGroupListListener{
        void getGroupListSuccess(ArrayList<Group> groupLists, Group myGroup);
        void getGroupListFailure(ErrorInfo error);
    }

    /**
     * deleteFavoriteSuccess receives the integer "id" from the delete response.
     */
    public interface IDeleteFavoriteListener{
        void deleteFavoriteSuccess(int id);
        void deleteFavoriteFailure(ErrorInfo error);
    }

    /**
     * saveMark calls exactly one of these methods per completed request, and only when the
     * listener is non-null.
     */
    public interface SAVEMarkCallBack {
        void saveMarkInfoSuccess(String result); //保存书签成功，返回书签id

        void saveMarkInfoFailure(ErrorInfo error);
    }

    /**
     * tagId in the success method is the value the caller passed to saveMarkTextContent, possibly
     * "-1"; time comes from the response.
     */
    public interface SAVEContentTextCallback {
        void saveMarkContentSuccess(String tagId,long time);

        void saveMarkContentFailure(ErrorInfo error);

    }

    /**
     * Shared by addFavoriteUrl, where the int is the new favorite id, and editFavShareGroups,
     * where it is the "success" value.
     */
    public interface IAddFavoriteListener{
        void addFavoriteSuccess(int id);
        void addFavoriteFailure(ErrorInfo error);
    }

    /**
     * The first argument is the lead image URL from getwebcontent.
     */
    public interface IGetWebUrlImage{
        void getUrlImage(String string, String title, String content);
        void getUrlImageFailure(ErrorInfo error);
    }

    /**
     * The success method carries a time, a document name and an id as separate values.
     */
    public interface RecoederFileUploadCallBack{
        void uploadRdFileSuccess(long time, String docName,long id);
        void uploadRdFileFailure(ErrorInfo error);
    }

    /**
     * Delivers either a decoded Bitmap or an ErrorInfo.
     */
    public interface getImageBitmapCallback{
        void getBitmapSuccess(Bitmap bitmap);
        void getBitmapFailure(ErrorInfo error);
    }

    public interface IGetFavoriteListListener{
        void getFavoriteListSuccess(ArrayList<Favorite> favreaderList);
        void getFavoriteListFailure(ErrorInfo error);
    }

    public interface IGetFavoriteMarkListListener{
        void getAllMarkListByWebIdSuccess(int webId);
        void getAllMarkListByWebIdFailure(ErrorInfo error);
    }

    public interface IGetFavReaderNumListener{
        void getFavReaderSuccess(ArrayList<FavReaderInfo> favReaderInfos);
        void getFavReaderFailure(ErrorInfo error);
    }

    public interface IAddFavReaderNumCallBack{
        void addFavReaderInfoSuccess();
        void addFavReaderInfoFailure(ErrorInfo error);
    }

    /**
     * Declares two separate success/failure pairs, each success carrying an AuthInfoNew, plus
     * notifications for token refresh with a time value and for revocation.
     */
    public interface EACPAuthCallBack {

        void authSuccess(AuthInfoNew info);

        void authFailure(ErrorInfo error);

        void authRefreshToken(long time);
        void authRevoketoken();

        void authNewSuccess(AuthInfoNew info);

        void authNewFailure(ErrorInfo error);
    }

    public interface IDeleteGroupUserCallBack{
        void deleteGroupUserSuccess();
        void deleteGroupUserFailure(ErrorInfo error);
    }

    public interface IAddGroupUserCallBack{
        void addGroupUserSuccess(GroupUserInfo info);
        void addGroupUserFailure(ErrorInfo error);
    }

    public interface IGetGroupUserListener{
        void getGroupUserSuccess(ArrayList<GroupUserInfo> infos);
        void getGroupUserFailure(ErrorInfo error);
    }

    public interface OnInviteFriendsUrlListener{
        void inviteFriendsUrlSuccess(String Url);
        void inviteFriendsUrlFailure(ErrorInfo error);
    }

    public interface IGetIniviteListCallback{
        void getIniviteListSuccess(ArrayList<IniviteUserInfo> infos);
        void getIniviteListFailure(ErrorInfo error);
    }

    /**
     * Receives the cleaned group list from getShareGroupList, with newline-free, non-null names.
     */
    public interface IGetFavShareGroupListCallBack{
        void getShareListSuccess(ArrayList<Group> list);
        void getShareListFailure(ErrorInfo error);
    }

}
