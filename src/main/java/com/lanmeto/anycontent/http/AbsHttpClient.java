/*
 * Keeps a Context and gives post a body that returns null, so subclasses must supply get, put and
 * head themselves.
 */
package com.lanmeto.anycontent.http;

import android.content.Context;

import com.lanmeto.anycontent.http.impl.IHttpClient;
import com.lanmeto.anycontent.http.impl.IRequestParam;

public abstract class AbsHttpClient<P extends IRequestParam, H> implements IHttpClient<P, H> {

    /**
     * 应用的context
     */
    private Context mContext;

    public AbsHttpClient(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public H post(P requestParams, String url) {
        return null;
    }
}
