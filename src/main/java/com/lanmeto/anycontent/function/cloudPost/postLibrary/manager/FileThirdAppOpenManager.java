/*
 * Hands a downloaded file to whichever installed app can view it: the MIME type comes from the
 * file extension, and when no app accepts the intent the user gets a toast instead of a crash.
 */
package com.lanmeto.anycontent.function.cloudPost.postLibrary.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.SdcardFileUtil;

import java.io.File;

/**
 * 使用第三方应用打开已下载的文件(按扩展名的MIME类型发送ACTION_VIEW)
 */
public class FileThirdAppOpenManager {

    private Context mContext;

    public FileThirdAppOpenManager(Context context) {
        mContext = context;
    }

    /**
     * file may be null (CloudPostCacheUtil.createCacheFile gives null when it cannot make the path).
     */
    public void openFile(File file) {
        if (file == null) {
            return;
        }
        String extension = SdcardFileUtil.getExtensionName(file.getName());
        String mimeType = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required when mContext is not an activity, since starting an activity from another
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An unknown type lets the user pick from every app that views files.
        intent.setDataAndType(Uri.fromFile(file), TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.makeText(mContext, "没有可以打开此文件的应用", 1000);
        }
    }
}
