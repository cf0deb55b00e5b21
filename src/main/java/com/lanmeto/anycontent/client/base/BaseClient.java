/*
 * Shared base for request classes: the constructor reads the token and user id once, so a client
 * built before login keeps whatever was stored then until a new client is made.
 */
package com.lanmeto.anycontent.client.base;

import android.content.Context;

import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

/**
 * 所有网络请求类的基类：持有上下文、登录凭证（创建时从本地读取）和 xUtils 的 HttpUtils。
 */
public class BaseClient {

    /** 服务器地址 host:port，与 Config.mDomainIp 相同 */
    public static String mDomain = Config.mDomainIp;

    protected Context mContext;
    protected String tokenid;
    protected String userid;
    protected HttpUtils mHttpUtils;

    public BaseClient(Context context) {
        mContext = context;
        tokenid = SharedPreference.getTokenId(context);
        userid = SharedPreference.getUserId(context);
        mHttpUtils = new HttpUtils();
    }

    /**
     * 取消请求
     */
    public void stopRequest(HttpHandler<String> handler) {
        // A null handler, such as one for a request that never started, is ignored.
        if (handler != null) {
            handler.cancel();
        }
    }
}
