/*
 * Callbacks a login presenter uses to drive the screen: three navigation targets, a loading
 * indicator and error display.
 */
package com.lanmeto.anycontent.ui.login.view.impl;

import com.lanmeto.anycontent.base.view.BaseView;

public interface ILoginView extends BaseView {

    public void goToCompleteUserInfoAct(int completeType);

    public void goToMainActivity();

    public void goToApplicationShareActivity();

    void showLoadingPage(boolean isLoading);

    void shoeErrorDialog(String text);
}
