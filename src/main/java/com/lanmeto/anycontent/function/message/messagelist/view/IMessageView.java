/*
 * Contract the message-list presenter uses to drive the screen: supply list rows, end refresh and
 * load-more, set the no-more flag, toggle the new-message banner and pass a notice count.
 */
package com.lanmeto.anycontent.function.message.messagelist.view;

import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.function.message.messagelist.bean.MessageInfo;

import java.util.ArrayList;

/**
 * @describe 消息列表view层
 */
public interface IMessageView extends BaseView {

    //设置listview数据
    void setListViewData(ArrayList<MessageInfo> lists);

    //刷新加载完成
    void refreshAndLoadComplete();

    //设置没有更多
    void setNoMoreData(boolean state);

    //是否显示新消息
    void showNewMessageLayout(boolean flag);

    void setNoticeCounts(int count);

}
