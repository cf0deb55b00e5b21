/*
 * Callbacks the completion screen implements so it can leave for the main or login screen and show
 * or hide its loading overlay.
 */
package com.lanmeto.anycontent.function.userinfo.view.impl;

import com.lanmeto.anycontent.base.view.BaseView;

public interface CompleteUserInfoView extends BaseView {

    /**
     * 跳转到主页面
     */
    void GoToMainActivity();

    /**
     * 跳转至Login
     */
    void GoToLoginActivity();

    /**
     * 设置loading加载页面是否显示
     * @param isShow
     */
    void showLoadingPage(boolean isShow);
}
