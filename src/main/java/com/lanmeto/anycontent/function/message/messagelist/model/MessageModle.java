/*
 * Wraps MessageApi so the presenter can request one page of messages by offset and count, and get
 * back a handle that cancels the request.
 */
package com.lanmeto.anycontent.function.message.messagelist.model;

import android.content.Context;

import com.lanmeto.anycontent.base.model.BaseModel;
import com.lanmeto.anycontent.client.Message.MessageApi;
import com.lidroid.xutils.http.HttpHandler;

public class MessageModle extends BaseModel {
    private MessageApi mMessageApi;

    public MessageModle(Context context) {
        super(context);
        // The field is still null here, so each model builds its own MessageApi.
        mMessageApi = (mMessageApi == null) ? new MessageApi(context): mMessageApi;
    }

    /**
     * 获取消息通知
     * @param since 消息起始位置
     * @param num 加载的消息数量
     * @param onGetMessageListener 监听
     * @return HttpHandler<String> 可使用此句柄停止Http任务的执行
     */
    public HttpHandler<String> getMessage(int since, int num, MessageApi.OnGetMessageListener onGetMessageListener){
        // The offset and count are sent as strings.
        return mMessageApi.getMessage(String.valueOf(since),String.valueOf(num),onGetMessageListener);
    }



}
