package com.lanmeto.anycontent.base.mvp.view;

/**
 * Marker type bounding what a presenter can be attached to.
 */
public interface MvpView {
    /**
     * MvpView 接口是一个空的 ，没有任何操作
     */
}
