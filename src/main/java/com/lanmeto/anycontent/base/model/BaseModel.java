/*
 * Model base that keeps the Context passed at construction and returns it through getContext.
 */
package com.lanmeto.anycontent.base.model;

import android.content.Context;

import com.lanmeto.anycontent.base.mvp.model.impl.MvpBaseModel;

public abstract class BaseModel extends MvpBaseModel {


    public Context mContext;

    public BaseModel(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
