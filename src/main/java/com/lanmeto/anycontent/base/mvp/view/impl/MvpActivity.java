/*
 * Ties a presenter to the activity's lifetime: it is attached to the view from bindView in
 * onCreate and detached in onDestroy, so it holds the view only between those two callbacks.
 */
package com.lanmeto.anycontent.base.mvp.view.impl;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanmeto.anycontent.base.mvp.presenter.MvpPresenter;
import com.lanmeto.anycontent.base.mvp.view.MvpView;

/*
* Activity 的 mvp 实现：onCreate 时绑定 presenter 与 view，onDestroy 时解绑
* */
public abstract class MvpActivity<P extends MvpPresenter<V>, V extends MvpView> extends FragmentActivity {

    private P presenter;

    /**
     * Called once per onCreate, after the superclass onCreate; bindView is asked for only when
     * this returns non-null.
     */
    public abstract P bindPresenter();

    public abstract V bindView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = bindPresenter();
        // With a null presenter nothing is attached.
        if (presenter != null)
            presenter.attachView(bindView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }
}
