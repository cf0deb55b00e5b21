/*
 * Implemented by JoinCompanyActivity, which returns itself from bindView. It covers search
 * results, the keyboard, row or whole-list refresh, the inline message and the loading overlay.
 * There, a null message falls back to a default text in showErrorPage, and showLoadingPage keeps
 * the previous loading text.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view.impl;

import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;

import java.util.List;

public interface CompanyJoinView extends BaseView{
    /**
     * 搜索结果列表
     */
    void setListViewData(List<CompanyInfo> lists);

    /**
     * 是否显示软件盘
     */
    void isShowInputManager(boolean isShow);

    /**
     * 更新RecycleView
     */
    void recycleviewNotifydataPosition(int position);

    /**
     * 更新RecycleView
     */
    void recycleviewNotifydata();

    /**
     * 显示错误布局
     */
    void showErrorPage(String key);

    /**
     * 关闭错误布局
     */
    void closeErrorPage();

    /**
     * 显示加载布局
     */
    void showLoadingPage(boolean isShow, String msg);

}
