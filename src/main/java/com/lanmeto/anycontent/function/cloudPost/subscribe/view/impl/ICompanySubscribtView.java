package com.lanmeto.anycontent.function.cloudPost.subscribe.view.impl;

import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;

/**
 * Contract for the subscription detail screen. Each enable setter comes with a tip string for the
 * view to show alongside that state.
 */
public interface ICompanySubscribtView extends BaseView{

    /**
     * 初始化数据
     * @param companyInfo
     */
    void initCData(CompanyInfo companyInfo);


    /**
     * 是否显示订阅或取消的等待条
     * @param showLoading 显示或隐藏
     */
    void showSubscribtLoading(boolean showLoading);

    /**
     * 显示已订阅的iocn
     * @param showLoading 显示或隐藏
     */
    void showSubscribedIcon(boolean showLoading);
    /**
     * 显示认证的按钮
     * @param showLoading 显示或隐藏
     */
    void showApply(boolean showLoading);



    /**
     * 申请认证是否可用
     * @param enable 是否可用
     * @param tip 提示
     */
    void setApplyCertifyViewEnable(boolean enable, String tip);

    /**
     * 订阅是否可用
     * @param enable 是否可用
     * @param tip 提示
     */
    void setSubscribViewEnable(boolean enable, String tip);
}
