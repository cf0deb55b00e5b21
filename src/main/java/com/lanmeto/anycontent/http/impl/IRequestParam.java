/*
 * Holds request values of type V by name and exposes the built request object of type T.
 */
package com.lanmeto.anycontent.http.impl;

/**
 * 请求参数基类接口，方便子类自行扩展，配合IHttpClient接口一起使用
 */
public interface IRequestParam<T, V> {

    public void put(String name, V value);

    public V get(String name);

    public int size();

    public T getRequestParam();

}
