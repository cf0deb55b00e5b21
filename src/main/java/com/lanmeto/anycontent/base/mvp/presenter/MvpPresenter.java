/*
 * Presenter contract, generic over its view type, with a paired attach and detach call.
 */
package com.lanmeto.anycontent.base.mvp.presenter;

import com.lanmeto.anycontent.base.mvp.view.MvpView;

public interface MvpPresenter<V extends MvpView> {
    //    прикрепить View
    void attachView(V view);

    //    Отключить View
    void detachView();
}
