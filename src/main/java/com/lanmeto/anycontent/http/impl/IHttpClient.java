package com.lanmeto.anycontent.http.impl;

/**
 * P is the parameter type and V the result each method returns for the given path.
 */
public interface IHttpClient<P extends IRequestParam, V> {

    /**
     * 发送http请求get方式
     *
     * @param requestParams
     * @param path
     */
    public V get(P requestParams, String path);

    /**
     * 发送http请求post方式
     *
     * @param requestParams
     * @param path
     */
    public V post(P requestParams, String path);

    /**
     * 发送http请求put方式
     *
     * @param requestParams
     * @param path
     */
    public V put(P requestParams, String path);


    /**
     * 发送http请求head方式
     *
     * @param requestParams
     * @param path
     */
    public V head(P requestParams, String path);
}
