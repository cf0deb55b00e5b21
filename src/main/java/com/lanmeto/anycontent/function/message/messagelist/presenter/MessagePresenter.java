/*
 * Loads the message list page by page, turns each page into display rows and handles taps on those
 * rows. getMessage asks MessageModle for 20 messages at the current offset. The success callback
 * passes a non-empty page through analyticalData, which sorts it newest first and inserts header
 * rows. It then joins the page to mMessageData (replacing it on refresh, through addMoreData on
 * load more), appends two system rows and hands the list to the view. start must run before
 * getMessage because it creates the model and the list; destroy cancels the latest request and
 * resets the offset.
 */
package com.lanmeto.anycontent.function.message.messagelist.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.client.Message.MessageApi;
import com.lanmeto.anycontent.common.AnyContentEnum;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;
import com.lanmeto.anycontent.function.message.messageguide.MessageGuideActivity;
import com.lanmeto.anycontent.function.message.messagelist.bean.MessageInfo;
import com.lanmeto.anycontent.function.message.messagelist.model.MessageModle;
import com.lanmeto.anycontent.function.message.messagelist.view.IMessageView;
import com.lanmeto.anycontent.function.preview.audio.AudioPlayActivity;
import com.lanmeto.anycontent.function.preview.picture.PicturePreviewActivity;
import com.lanmeto.anycontent.function.preview.text.PdfPreviewActivity;
import com.lanmeto.anycontent.function.preview.text.TextPreviewActivity;
import com.lanmeto.anycontent.function.preview.text.TxtPreviewActivity;
import com.lanmeto.anycontent.function.preview.video.VideoPlayActivity;
import com.lanmeto.anycontent.function.systemnotice.model.SystemNoticeModel;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.SdcardFileUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.Collections;

public class MessagePresenter extends BasePresenter {
    private Context mContext ;
    private MessageModle mMessageModle ;
    private IMessageView mMessageView;
    /**
     * Besides being the page size, a page shorter than this tells the view that no more data is
     * left.
     */
    private final int nub = 20 ;//获取消息的数量
    /**
     * Offset sent as since. It starts at 0, goes back to 0 on refresh or destroy, and grows by nub
     * after each non-empty page: 0, 20, 40.
     */
    private int index ;
    /**
     * Rows shown by the view, including inserted headers and the two trailing system rows. The
     * same list object is handed to the view each time.
     */
    private ArrayList<MessageInfo> mMessageData;
    /**
     * Only the latest request is kept, so destroy can cancel only that one.
     */
    private HttpHandler<String> mGetmessageHandler ;
    private SystemNoticeModel mNoticeModel;

    public MessagePresenter(Context context) {
        super(context);
        mContext = context ;
    }

    /**
     * Creates the model, row list and notice model only if they are absent, so repeated calls keep
     * the loaded rows. The view is read again each time.
     */
    public void start() {
        mMessageView = (IMessageView) getView();
        mMessageModle = (mMessageModle == null)?new MessageModle(mContext):mMessageModle ;
        mMessageData = (mMessageData == null)?new ArrayList<MessageInfo>():mMessageData ;
        mNoticeModel = mNoticeModel == null?new SystemNoticeModel(mContext):mNoticeModel;
    }

    public void destroy() {
        if (mGetmessageHandler != null) {
            mGetmessageHandler.cancel();
        }
        index = 0;
    }

    /**
     * 获取消息
     */
    public void getMessage (final int type){
        // A refresh always starts again from the first page.
        if (type == AnyContentEnum.REFRESH) {
            index = 0;
        }
        mGetmessageHandler = mMessageModle.getMessage(index,nub, new MessageApi.OnGetMessageListener() {
            @Override
            public void onGetMessageSuccess(ArrayList<MessageInfo> messageInfos) {
                // An empty page ends paging. On refresh it leaves only the system rows; an empty
                // load-more page leaves the list as it was.
                if (messageInfos.isEmpty()) {//当前无消息
                    mMessageView.setNoMoreData(true);
                    if (type == AnyContentEnum.REFRESH) {
                        if (!mMessageData.isEmpty()) {
                            mMessageData.clear();
                        }
                        addSystemMessage();
                        mMessageView.setListViewData(mMessageData);
                        mMessageView.showNewMessageLayout(false);//隐藏新消息布局
                    }
                } else {//当前有消息
                    // The offset grows by nub whatever the page size; a page under 20 rows marks
                    // the end.
                    index += nub;
                    mMessageView.setNoMoreData(messageInfos.size() < nub );
                    if (type == AnyContentEnum.REFRESH) {
                        if (!mMessageData.isEmpty()) {
                            mMessageData.clear();
                        }
                        messageInfos = analyticalData(messageInfos);
                        mMessageData.addAll(messageInfos);
                        mMessageView.showNewMessageLayout(false);
                    } else if (type == AnyContentEnum.LOAD_MORE) {
                        messageInfos = analyticalData(messageInfos);
                        // addMoreData strips the system rows first, so new rows land after the
                        // last real message. addSystemMessage below appends the system rows again.
                        mMessageData = addMoreData(messageInfos);
                    }
                    addSystemMessage();
                    mMessageView.setListViewData(mMessageData);
                }
                // Runs on both success paths so the view's refresh or load indicator stops.
                mMessageView.refreshAndLoadComplete();
            }

            @Override
            public void onGetMessageFailure(ErrorInfo errorInfo) {
                // On failure the rows are left untouched; only the indicators stop, and a toast
                // names which kind of load failed.
                mMessageView.refreshAndLoadComplete();
                if(type == AnyContentEnum.REFRESH) {
                    mMessageView.showNewMessageLayout(false);
                    CustomToast.makeText(mContext, ValuesUtil.getString(R.string.toast_message_getfail,mContext),
                            1000);
                } else if(type == AnyContentEnum.LOAD_MORE) {
                    CustomToast.makeText(mContext, ValuesUtil.getString(R.string.toast_message_getmore_fail,mContext),
                            1000);
                }
            }
        });
    }


    /**
     * 处理获取到的数据
     */
    private ArrayList<MessageInfo>  analyticalData(ArrayList<MessageInfo> messageDate){
        // Sorts the page newest first, then checks each adjacent pair to decide whether a header
        // row goes before the second row. There is no header when both are files (type 1) of the
        // same cid within 5 minutes; the header gets itemType 3 when the second row is a message
        // (type 2), and itemType 1 otherwise. A null or empty page is returned as is.
        if (messageDate != null  && !messageDate.isEmpty()) {
            Collections.sort(messageDate);
            ArrayList<MessageTypeInfo> indexs = new ArrayList<MessageTypeInfo>();
            for (int i = 0; i < messageDate.size(); i++) {
                // Stops at the last row, which has no next row to compare with.
                if (i == messageDate.size() - 1){
                    break;
                }
                MessageInfo info_i = messageDate.get(i);
                MessageInfo info_i_1 = messageDate.get(i+1);
                if (info_i.cid.equals(info_i_1.cid) && info_i.type == 1 && info_i_1.type == 1) {
                    if (!checkTimeInterval(Long.parseLong(info_i.time),Long.parseLong(info_i_1.time),5)) {//cid一致但时间间隔超过指定时间
                        MessageTypeInfo messageTypeInfo = new MessageTypeInfo();
                        messageTypeInfo.position = i+1;
                        messageTypeInfo.itemType = 1;
                        indexs.add(messageTypeInfo);
                    }
                } else if(info_i.type == 2 && info_i_1.type == 1){
                    Log.e("dd", "dd");
                    MessageTypeInfo messageTypeInfo = new MessageTypeInfo();
                    messageTypeInfo.position = i+1;
                    messageTypeInfo.itemType = 1;
                    indexs.add(messageTypeInfo);

                } else if(info_i_1.type == 2) {
                    MessageTypeInfo info = new MessageTypeInfo();
                    info.position = i +1;
                    info.itemType = 3;
                    indexs.add(info);
                }else {
                    MessageTypeInfo messageTypeInfo = new MessageTypeInfo();
                    messageTypeInfo.position = i + 1;
                    messageTypeInfo.itemType = 1;
                    indexs.add(messageTypeInfo);
                }
            }

            if (!indexs.isEmpty()){
                for (int j= 0; j < indexs.size(); j++) {
                    MessageTypeInfo  iteminfo = indexs.get(j);
                    // Positions were recorded against the list before any insertion, and each
                    // earlier insertion shifts later rows by one, hence adding j. For example,
                    // recorded positions 2 and 5 become inserts at 2 and 6.
                    Integer pos = iteminfo.position + j;
                    // A header copies the display fields of the row it precedes, keeps type 0 and
                    // a null cid, and takes its itemType from the record.
                    MessageInfo info = new MessageInfo();
                    info.company = messageDate.get(pos).company;
                    info.time = messageDate.get(pos).time;
                    info.logo = messageDate.get(pos).logo;
                    info.official = messageDate.get(pos).official;
                    info.title = messageDate.get(pos).title;
                    info.content = messageDate.get(pos).content;
                    info.itemType = iteminfo.itemType;
                    messageDate.add(pos,info);
                }

            }
            // The first row always gets a header at index 0. For a file it gets itemType 1 without
            // title or content, for a message itemType 3 with them, and for any other type it
            // keeps itemType 0.
            MessageInfo info = new MessageInfo();
            info.company = messageDate.get(0).company;
            info.time = messageDate.get(0).time;
            info.logo = messageDate.get(0).logo;
            info.official = messageDate.get(0).official;
            if (messageDate.get(0).type == 1) {
                info.itemType = 1;
            }else if (messageDate.get(0).type == 2){
                info.itemType = 3;
                info.content = messageDate.get(0).content;
                info.title = messageDate.get(0).title;

            }
            messageDate.add(0,info);
        }
        return messageDate;
    }

    /**
     * Joins a load-more page onto the list, the system rows taken off first (addSystemMessage puts
     * them back at the end). If the list's last message and the page's first message
     * share a cid and are within 5 minutes, the page's leading header is dropped so the group
     * continues.
     */
    private ArrayList<MessageInfo> addMoreData(ArrayList<MessageInfo> dateInfos){
        removeSystemMessage();
        if (!mMessageData.isEmpty()) {
            // This last row is a real message, because the system rows are gone and headers only
            // ever precede messages.
            MessageInfo info1 = mMessageData.get(mMessageData.size() - 1);
            MessageInfo info2 ;
            if (dateInfos != null && !dateInfos.isEmpty()) {
                // A leading type-1 header is skipped so the comparison uses the page's first
                // message. A type-3 header is compared as is, and its null cid stops any merge.
                if (dateInfos.get(0).itemType == 1){
                    info2 = dateInfos.get(1);
                }else{
                    info2 = dateInfos.get(0);
                }

            }else {
                // An empty page gets a blank row whose null cid skips the merge check.
                info2 = new MessageInfo();
            }
            if (info2.cid != null && info1.cid != null) {
                if (info2.cid.equals(info1.cid)  && checkTimeInterval(Long.parseLong(info2.time),Long.parseLong(info1.time),5)) {//如果当前的cid一致并且时间间隔小于指定时间
                    if (dateInfos.get(0).itemType == 1) {
                        dateInfos.remove(0);
                    }
                }
            }
        }
        mMessageData.addAll(dateInfos);
        return mMessageData;
    }

    /**
     * 判断两个时间的时间间隔是否小于传进来的时间间隔
     */
    private Boolean checkTimeInterval(long time1,long time2,int timeInterval){
        // The order of the two times does not matter. timeInterval is multiplied by 60, so 5
        // allows a gap of up to 300 in the units of time, inclusive: times 1000 and 1300 pass, but
        // 1000 and 1301 do not.
        long interval = Math.abs(time1 - time2);
        if (interval <= timeInterval * 60){
            return true;
        }
        return false;
    }

    /**
     * 移除 系统信息
     */
    private void removeSystemMessage() {
        if (mMessageData == null || mMessageData.isEmpty()){
            return;
        }
        // Flagged rows are gathered first and removed after the loop, since removing inside a
        // for-each over the same list throws ConcurrentModificationException. removeAll matches by
        // equals, which MessageInfo does not override, so only these exact objects are removed.
        ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
        for (MessageInfo messageInfo : mMessageData){
            if (messageInfo.isSystemMessage) {
                list.add(messageInfo);
            }
        }
        if (!list.isEmpty()){
            mMessageData.removeAll(list);
        }
    }

    /**
     * 添加系统信息
     */
    private void addSystemMessage() {
        // Removing first means repeated calls never stack duplicate system rows. The pair always
        // ends up at the end of the list, with the company row before the welcome row.
        removeSystemMessage();
        if (mMessageData == null){
            return;
        }
        MessageInfo messageInfo1 = new MessageInfo();
        messageInfo1.showCompany = true;
        messageInfo1.isSystemMessage = true;
        messageInfo1.company = "星光应用小秘书";
        messageInfo1.cid = "";
        mMessageData.add(messageInfo1);
        MessageInfo messageInfo2 = new MessageInfo();
        messageInfo2.showCompany = false;
        messageInfo2.isSystemMessage = true;
        messageInfo2.cid = "";
        // This text is what toMessageGuideActivity passes on when the row is tapped.
        messageInfo2.fileName = "星光应用团队欢迎您！";
        mMessageData.add(messageInfo2);
    }

    /**
     * 处理 ListView Item 点击事件
     */
    public void onItemClick(int position) {
        // Positions outside the list are ignored. Only the welcome row (system, no company) opens
        // the guide. Of the other rows, only files (type 1) react, so headers, messages and the
        // company row do nothing.
        if (mMessageData != null && mMessageData.size() > position) {
            MessageInfo messageInfo = mMessageData.get(position);
            if (!messageInfo.showCompany && messageInfo.isSystemMessage) {
                toMessageGuideActivity(messageInfo);
            }else{
                if (messageInfo.type == 1){
                    // A file row without a guid is treated as deleted and shows a toast instead of
                    // a preview.
                    if (messageInfo.guid == null || TextUtils.isEmpty(messageInfo.guid)){
                        CustomToast.makeText(mContext,ValuesUtil.getString(R.string.message_file_delete,mContext),
                                1000);
                        return;
                    }
                    toPreviewActivity(messageInfo);
                }
            }
        }
    }

    public void getNoReadNoticeCout(String type){
        // This may run before start, so the notice model and the view are created here if missing.
        // A failed count is ignored and leaves the view unchanged.
        mNoticeModel = mNoticeModel == null?new SystemNoticeModel(mContext):mNoticeModel;
        mMessageView = mMessageView == null?(IMessageView) getView():mMessageView;
        mNoticeModel.getNoticesCount(type, new SystemNoticeModel.OnGetNoRedNoticesCallback() {
            @Override
            public void onSuccess(int counts) {
                mMessageView.setNoticeCounts(counts);
            }

            @Override
            public void onFailure(ErrorInfo error) {

            }
        });
    }

    /**
     * 跳转到引导页
     */
    private void toMessageGuideActivity(MessageInfo messageInfo) {
        // The row's fileName, which for the welcome row is its welcome text, goes to the guide
        // page. The transition animation runs only when the context is MainActivity.
        mContext.startActivity(MessageGuideActivity.newIntent(mContext,messageInfo.fileName));
        if (mContext instanceof MainActivity) {
            ((MainActivity)mContext).openActivityAnimation();
        }
    }

    /**
     * 打开预览页
     */
    private void toPreviewActivity(MessageInfo messageInfo) {
        int previewFileType = SdcardFileUtil.getPreviewFileType(messageInfo.fileName);
        // -1 means the name has no preview type. Codes other than 2 to 7 open nothing and show no
        // toast.
        if (previewFileType == -1) {
            CustomToast.makeText(mContext, "不支持预览的格式", 1000);
            return;
        }
        LibFileInfo info  = new LibFileInfo();
        info.id = messageInfo.fileID;
        info.file_name = messageInfo.fileName;
        info.guid = messageInfo.guid;
        // Only the cid is set. Video, audio and picture previews receive it; the others take just
        // the file info.
        PostLibraryInfo mPostLibraryInfo = new PostLibraryInfo();
        mPostLibraryInfo.cid = messageInfo.cid;
        switch (previewFileType) {
            case 2:
                mContext.startActivity(PdfPreviewActivity.newIntent(mContext, info));
                if (mContext instanceof MainActivity) {
                    ((MainActivity)mContext).openActivityAnimation();
                }
                break;
            case 3:
                mContext.startActivity(TxtPreviewActivity.newIntent(mContext, info));
                if (mContext instanceof MainActivity) {
                    ((MainActivity)mContext).openActivityAnimation();
                }
                break;
            case 4:
                mContext.startActivity(TextPreviewActivity.newIntent(mContext, info));
                if (mContext instanceof MainActivity) {
                    ((MainActivity)mContext).openActivityAnimation();
                }
                break;
            case 5:
                mContext.startActivity(VideoPlayActivity.newIntent(mContext, info ,mPostLibraryInfo,null));
                if (mContext instanceof MainActivity) {
                    ((MainActivity)mContext).openActivityAnimation();
                }
                break;
            case 6:
                mContext.startActivity(AudioPlayActivity.newIntent(mContext, info ,mPostLibraryInfo));
                if (mContext instanceof MainActivity) {
                    ((MainActivity)mContext).openActivityAnimation();
                }
                break;
            case 7:
                mContext.startActivity(PicturePreviewActivity.newIntent(mContext, info ,mPostLibraryInfo));
                if (mContext instanceof MainActivity) {
                    ((MainActivity)mContext).openActivityAnimation();
                }
                break;
        }
    }

    /**
     * A pending header insertion: the itemType of the header and the index, in the sorted page
     * before any insertion, of the row it precedes.
     */
    class MessageTypeInfo {
        public  int position ;
        public int itemType = 1;
    }
}
