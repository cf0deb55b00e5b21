/*
 * Callbacks a presenter uses to drive the notice screen: supply list data, redraw one item, end
 * refresh or load-more, toggle the empty state and flag that no more pages exist.
 */
package com.lanmeto.anycontent.function.systemnotice.view.impl;

import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.function.systemnotice.bean.SystemNoticeInfo;

import java.util.List;

public interface ISystemNoticeView extends BaseView {
    void setListViewData(List<SystemNoticeInfo> lists);

    void notifyItemChangedData(int position);

    void setRefresh();

    void refreshComplete();

    void showNoData(boolean isShow, String text);
    void setNoMoreData(boolean flag);
}
