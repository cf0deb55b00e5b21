/*
 * Downloads an image with OkGo as a Bitmap and hands it over together with the first Set-Cookie
 * header of the reply, so a later request can send the cookie that belongs to that image. Each
 * call first cancels any earlier request under the same tag, so only the newest image is
 * delivered.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanmeto.anycontent.base.model.BaseModel;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class CompanyCreateModel extends BaseModel {
    public Context mContext;
    public OnIMgaegetCallBack onImageGetCallBack;
    public static int onImageCodeGetTag = 1001;
    public CompanyCreateModel(Context context) {
        super(context);
    }
    /**
     * 获取验证码
     */
    public void getImageCode(String url,final OnIMgaegetCallBack callback){
        // Cancelling tag 1001 before starting means repeated calls deliver only the latest image.
        OkGo.getInstance().cancelTag(onImageCodeGetTag);
        ((GetRequest) OkGo.get(url).tag(onImageCodeGetTag)).execute(new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, Call call, Response response) {
                if(callback != null){
                    // Only the first Set-Cookie value is passed on; this method itself never calls
                    // onFailure.
                    callback.onSuccess(bitmap,response.headers("Set-Cookie").get(0));
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public interface OnIMgaegetCallBack{
        void onSuccess(Bitmap bitmap, String cookie);
        void onFailure(ErrorInfo info);
    }
}
