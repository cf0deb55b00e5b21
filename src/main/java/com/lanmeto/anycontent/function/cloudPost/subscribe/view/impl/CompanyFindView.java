/*
 * Declares the callbacks a company search screen implements, so that its presenter can fill and
 * refresh the CompanyInfo list, show or close the loading and error pages, and show or hide the
 * soft keyboard.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.view.impl;

import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;

import java.util.List;

public interface CompanyFindView extends BaseView {

    void recycleviewNotifydata();

    void recycleviewNotifydataPosition(int position);

    /**
     * 加载对话框
     *
     * @param loading
     * @param info
     */
    void showLoadingPage(boolean loading, String info);

    void setListViewData(List<CompanyInfo> companylist);

    /**
     * 显示页面加载错误
     */
    void showErrorPage(String error);

    /**
     * 关闭页面加载错误
     */
    void closeErrorPage();

    /**
     * 显示或隐藏输入法
     *
     * @param show ture显示 false关闭
     */
    void isShowInputManager(boolean show);
}
