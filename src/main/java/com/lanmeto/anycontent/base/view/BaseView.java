package com.lanmeto.anycontent.base.view;

import com.lanmeto.anycontent.base.mvp.view.MvpView;

/**
 *
 * 项目基础类
 */

public interface BaseView extends MvpView {


}
