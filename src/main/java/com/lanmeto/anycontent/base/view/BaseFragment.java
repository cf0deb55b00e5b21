/*
 * Gives fragments one lifecycle pattern: the presenter is attached in onCreate and detached in
 * onDestroy, the view comes from initView with ButterKnife bindings, and initData runs once the
 * host activity is created. isPrepared and hasLoadOnce gate OnLazyLoadData, so it needs both a
 * built view and visibility. onDestroyView clears isPrepared, so a rebuilt view runs initData
 * again and can lazy-load again until hasLoadOnce is set.
 */
package com.lanmeto.anycontent.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base fragment: binds presenter and view like BaseActivity, builds its view from initView, then
 * runs initData. OnLazyLoadData runs each time the fragment is visible with its view built, until
 * a subclass marks the data as loaded with setHasLoadOnce(true).
 */
public abstract class BaseFragment<P extends BasePresenter<V>, V extends BaseView> extends Fragment {
    /**
     * Shared singleton; BaseMyApplication.onCreate configures it before any fragment uses it.
     */
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    public Context mContext;
    public Activity mActivity;
    public View mRootView; //  获取根布局
    private P presenter;
    private boolean isPrepared = false;//视图已创建且initData已执行
    private boolean hasLoadOnce = false;//数据已加载过，不再懒加载

    /**
     * Returning null means no presenter is attached unless a subclass overrides this.
     */
    public P bindPresenter() {
        return null;
    }

    public V bindView() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        // Set here so bindPresenter in onCreate can already use mContext.
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = bindPresenter();
        if (presenter != null)
            presenter.attachView(bindView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = initView();
        // ButterKnife binds fields against the root from initView, so initView must return the
        // fully inflated layout.
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before isPrepared is set, so a lazy load never starts before initData has
        // finished.
        initData();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists; lazyLoad then does nothing and
        // onActivityCreated tries again.
        if (isVisibleToUser)
            lazyLoad();
    }

    private void lazyLoad() {
        if (isPrepared && getUserVisibleHint() && !hasLoadOnce)
            OnLazyLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // hasLoadOnce is kept, so a fragment that marked its data loaded does not lazy-load again
        // when its view is rebuilt.
        isPrepared = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }

    /**
     * 实现初始化视图
     */
    protected abstract View initView();

    /**
     * 实现初始化数据，视图创建后执行
     */
    protected void initData() {
    }

    /**
     * 懒加载数据，页面可见时执行
     */
    protected void OnLazyLoadData() {
    }

    public boolean isHasLoadOnce() {
        return hasLoadOnce;
    }

    public void setHasLoadOnce(boolean hasLoadOnce) {
        this.hasLoadOnce = hasLoadOnce;
    }
}
