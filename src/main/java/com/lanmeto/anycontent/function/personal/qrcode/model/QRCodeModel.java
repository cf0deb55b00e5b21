/*
 * Requests the current user's company QR code image over HTTP and returns it through a callback
 * interface. getQrCode posts the stored user id and token, decodes the response body as a Bitmap,
 * and reports either that bitmap or an ErrorInfo built by the error manager. Callers such as the
 * presenter implement OnQRCodeCallBack to receive the outcome.
 */
package com.lanmeto.anycontent.function.personal.qrcode.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanmeto.anycontent.base.model.BaseModel;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class QRCodeModel extends BaseModel {

    public QRCodeModel(Context context) {
        super(context);
    }

    /**
     * 获取企业二维码图片
     * 返回值：
     * 如果用户属于任何一家公司，返回相应公司的二维码，如果用户不属于任何一家公司，默认返回信息或者错误代码
     *
     * @param callback
     */
    public void getQrCode(final OnQRCodeCallBack callback) {
        String url = String.format("http://%s/%s/%s", Config.mDomainIp, "companyV2", "getQR");
        // Any earlier request tagged with this same context is cancelled first, so repeated calls
        // leave at most one QR request in flight for that tag. The new request reuses the tag,
        // which lets the presenter cancel it on detach.
        OkGo.getInstance().cancelTag(mContext);
        //传参id
        HttpParams httpParams = new HttpParams();
        httpParams.put("uuid", SharedPreference.getUserId(mContext));
        httpParams.put("token", SharedPreference.getTokenId(mContext));
        ((PostRequest) OkGo.post(url).tag(mContext).params(httpParams)).execute(new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, Call call, Response response) {
                // A null callback is allowed; the result is then dropped.
                if(callback!=null){
                    callback.onSuccess(bitmap);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (callback != null) {
                    callback.onFailure(ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext));
                }
                super.onError(call, response, e);
            }
        });
    }

    public interface OnQRCodeCallBack {
        void onSuccess(Bitmap bitmap);

        void onFailure(ErrorInfo error);
    }
}
