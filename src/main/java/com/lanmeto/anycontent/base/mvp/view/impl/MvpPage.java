/*
 * Base for a screen part that is not itself an Activity. The constructor stores the Activity as
 * both activity and context, then calls setPresenterView. That method asks the subclass for a
 * presenter and, only when one is returned, attaches the view from bindView.
 */
package com.lanmeto.anycontent.base.mvp.view.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lanmeto.anycontent.base.mvp.presenter.MvpPresenter;
import com.lanmeto.anycontent.base.mvp.view.MvpView;

/*
* class 为 mvp 实现场景
* */
public abstract class MvpPage<P extends MvpPresenter<V>, V extends MvpView> {

    private P presenter;
    public Activity mActivity;
    public Context mContext;

    public abstract P bindPresenter();

    public abstract V bindView();

    public MvpPage(Activity mActivity) {
        this.mActivity = mActivity;
        mContext = mActivity;
        // This runs inside the constructor, before subclass fields are initialized, so
        // bindPresenter and bindView overrides must not rely on subclass state.
        setPresenterView();
    }

    public void setPresenterView() {
        presenter = bindPresenter();
        if (presenter != null)
            presenter.attachView(bindView());
    }

    public abstract View initView();

}
