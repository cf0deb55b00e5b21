/*
 * Presenter base, typed to a BaseView subtype, that keeps the Context it was built with for
 * subclasses to read.
 */
package com.lanmeto.anycontent.base.presenter;

import android.content.Context;

import com.lanmeto.anycontent.base.mvp.presenter.impl.MvpBasePresenter;
import com.lanmeto.anycontent.base.view.BaseView;

public class BasePresenter<V extends BaseView> extends MvpBasePresenter<V> {

    protected Context mContext;
    public BasePresenter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
