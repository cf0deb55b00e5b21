/*
 * Callbacks a presenter drives on this screen: showing a company, enabling the apply button,
 * loading state and closing.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view.impl;

import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;

public interface ApplyJoinCView extends BaseView {
    void initCData(CompanyInfo companyInfo);

    void setApplyJoinBtnEnable(boolean isEnable);

    void onFinish();

    void showApplyLoadingView(boolean isLoading);
}
