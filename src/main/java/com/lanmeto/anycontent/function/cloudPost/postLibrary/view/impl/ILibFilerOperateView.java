/*
 * Declares what a post-library file screen's view must support: switching between error, loading
 * and file-list pages, filling and refreshing the file list, marking the end of paging, showing
 * download progress, and reporting whether the fragment is visible.
 */
package com.lanmeto.anycontent.function.cloudPost.postLibrary.view.impl;

import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;

import java.util.ArrayList;

public interface ILibFilerOperateView extends BaseView {
    void showErrorPage(String string);

    void showPostLibraryFilePage(boolean isShow);

    void showLoadingPage(boolean isRefreshBtnOn, String text);

    void refreshComplete();

    void listViewNotifyData();

    void listViewNotifyData(int index);

    void setListViewData(ArrayList<LibFileInfo> files);

    void setFileTitle(String categoryName);

    void setNoMoreData(boolean isNoMoreData);

    void showDownloadingView(boolean isShowDownLoadingDialog);

    void setProgress(int percent);

    boolean isFragmentVisable();
}
