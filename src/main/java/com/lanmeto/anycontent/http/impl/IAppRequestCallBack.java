/*
 * Reports a request's result: success with one or two values, or failure with an ErrorInfo.
 */
package com.lanmeto.anycontent.http.impl;

import com.lanmeto.anycontent.error.bean.ErrorInfo;

public interface IAppRequestCallBack<T,T1> {
    void onSuccess(T obj);
    void onSuccess(T obj,T1 obj1);
    void onFailure(ErrorInfo error);
}
