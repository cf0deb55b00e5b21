/*
 * Holds one view reference: a second attachView replaces the first without any detach, and callers
 * must check getView for null once detachView has run.
 */
package com.lanmeto.anycontent.base.mvp.presenter.impl;

import com.lanmeto.anycontent.base.mvp.presenter.MvpPresenter;
import com.lanmeto.anycontent.base.mvp.view.MvpView;

/**
 * Keeps the view given by attachView until detachView; getView returns null outside that span.
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }
}
