/*
 * Callbacks for closing the screen, toggling the soft keyboard and showing or hiding a loading
 * layout.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view.impl;

import com.lanmeto.anycontent.base.view.BaseView;

public interface CompanyCreateView extends BaseView{
    void onFinish();

    /**
     * 是否显示软件盘
     */
    void isShowInputManager(boolean isShow);

    /**
     * 显示加载布局
     */
    void showLoadingPage(boolean isShow, String msg);
}
