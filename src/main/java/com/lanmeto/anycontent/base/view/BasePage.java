/*
 * MVP base for a page owned by an Activity and, optionally, a BaseFragment. The constructors
 * inflate the root view through initView, then bind the presenter and view. The default
 * bindPresenter and bindView return null, so no presenter is attached unless a subclass overrides
 * them.
 */
package com.lanmeto.anycontent.base.view;

import android.app.Activity;
import android.view.View;

import com.lanmeto.anycontent.base.mvp.view.impl.MvpPage;
import com.lanmeto.anycontent.base.presenter.BasePresenter;

/*
* com.lanmeto.anycontent.base.view 实现mvp模式
* */

public abstract class BasePage<P extends BasePresenter<V>, V extends BaseView> extends MvpPage<P, V> {
    public View mRootView;
    public BaseFragment<BasePresenter<BaseView>, BaseView> mFragment;

    @Override
    public P bindPresenter() {
        return null;
    }

    @Override
    public V bindView() {
        return null;
    }

    public BasePage(Activity activity) {
        super(activity);
        mRootView = initView();
        // The MvpPage constructor already called setPresenterView; this second call runs
        // bindPresenter again, now that mRootView is set.
        setPresenterView();
    }

    public BasePage(Activity activity, BaseFragment<BasePresenter<BaseView>, BaseView> fragment) {
        super(activity);
        // The fragment is assigned after super(activity), so the bindPresenter call made during
        // the superclass constructor still sees mFragment as null.
        this.mFragment = fragment;
        mRootView = initView();
        this.setPresenterView();
    }

    public abstract View initView();

    public void initData() {
    }

}
