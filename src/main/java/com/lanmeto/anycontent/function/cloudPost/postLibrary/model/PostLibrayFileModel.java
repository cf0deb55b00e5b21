package com.lanmeto.anycontent.function.cloudPost.postLibrary.model;

import android.content.Context;

import com.lanmeto.anycontent.base.model.BaseModel;
import com.lanmeto.anycontent.client.CloudPost.PostLibraryClient;
import com.lidroid.xutils.http.HttpHandler;

/**
 * @description: 期刊文库文件列表Model
 */
public class PostLibrayFileModel extends BaseModel {
    private PostLibraryClient libClent;

    public PostLibrayFileModel(Context context) {
        super(context);

        // The field is still null when the constructor body runs, so each model gets its own
        // client built from this context.
        libClent = libClent == null ? new PostLibraryClient(context) : libClent;
    }

    /**
     * 获取文库下文件列表
     *
     * @param caid                     租户id
     * @param postLibrayId             文库id
     * @param begin                    起始位置
     * @param nub                      获取数量
     * @param parentId                 父目录id
     * @param onGetLibFilelistListener 回调
     * @return 请求句柄
     */
    public HttpHandler<String> getFileList(String caid, String postLibrayId, int begin, int nub, String parentId, PostLibraryClient.OnGetLibFileListener onGetLibFilelistListener) {
        // String concatenation turns caid into text. A null caid is sent as the text "null".
        return libClent.getLibFileList("" + caid, postLibrayId, begin, nub, parentId, onGetLibFilelistListener);
    }
}
