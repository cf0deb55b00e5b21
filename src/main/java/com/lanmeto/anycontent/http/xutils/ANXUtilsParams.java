/*
 * Wraps an xUtils RequestParams so each instance starts with a Device-ID header and token and uuid
 * body parameters. The no-token constructor reads token and uuid from SharedPreference, and the
 * other takes them as arguments. put adds body parameters and putHeader adds headers, and
 * getRequestParam hands the built object to the HTTP call.
 */
package com.lanmeto.anycontent.http.xutils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lanmeto.anycontent.http.impl.IRequestParam;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lidroid.xutils.http.RequestParams;

public class ANXUtilsParams implements IRequestParam<RequestParams,String>{

    private RequestParams requestParams = null;

    public ANXUtilsParams(Context mContext) {
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        // The device id comes from the telephony service, so the Context must be able to supply
        // TELEPHONY_SERVICE.
        putHeader("Device-ID", ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        put("token", SharedPreference.getTokenId(mContext));
        put("uuid", SharedPreference.getUserId(mContext));
    }

    public ANXUtilsParams(Context mContext, String token, String uuid) {
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        putHeader("Device-ID", ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        put("token", token);
        put("uuid", uuid);
    }

    @Override
    public void put(String name, String value) {
        if (requestParams != null)
            requestParams.addBodyParameter(name,value);
    }

    /**
     * Always returns null, and size below always returns 0, because values are kept only inside
     * RequestParams.
     */
    @Override
    public String get(String name) {
        return null;
    }

    @Override
    public int size() {
        return 0;
    }

    public void putHeader(String name, String value) {
        if (requestParams != null)
            requestParams.addHeader(name, value);

    }

    @Override
    public RequestParams getRequestParam() {
        return requestParams;
    }

    /**
     * Drops the RequestParams reference, so later put and putHeader calls do nothing and
     * getRequestParam returns null.
     */
    public void clearParams() {
        if (requestParams != null)
            requestParams = null;
    }


}
