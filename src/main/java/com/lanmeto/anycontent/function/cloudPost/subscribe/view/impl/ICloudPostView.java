/*
 * Declares the callbacks for the screen listing the companies a user has subscribed to: ending a
 * pull-to-refresh, filling the list, switching the empty, add-company and newbie-guide hints, and
 * opening a company's post library or one library's files.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.view.impl;

import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;
import com.lanmeto.anycontent.function.cloudPost.subscribe.bean.CompanySubedInfo;

import java.util.ArrayList;

public interface ICloudPostView extends BaseView {
    /**
     * 刷新结束，界面回弹
     */
    void refreshComplete();

    void setListViewData(ArrayList<CompanySubedInfo> companySubedInfos);

    /**
     * 是否显示没有数据
     * @param globalShowFlag
     */
    void showNoData(boolean globalShowFlag);

    /**
     * 显示“添加新公司”
     * @param globalShowFlag
     */
    void showAdd(boolean globalShowFlag);

    /**
     * 是否第一次加载
     */
    void setHasLoadOnce();

    /**
     * 是否显示新手指导菜单
     * @param show ture显示 false隐藏
     */
    void showNewbieGuide(boolean show);

    /**
     * Takes both the chosen company and one of its libraries, while goToPostLibraryPage below
     * needs only the company.
     */
    void goToPostLibraryFilePage(CompanySubedInfo mCompanySubedInfo, PostLibraryInfo libInfo);

    void goToPostLibraryPage(CompanySubedInfo mCompanySubedInfo);
}
