/*
 * Backs a list of marks shown for a web page, binding each MarkInfo into a MarkListItem row with
 * the author's avatar, user and group names, time and coloured text. getView decides for each row
 * whether the current user may delete it, and wires the delete icon to onClick. onClick reads the
 * row position from the view tag and opens a confirmation dialog through deleteMark. On
 * confirmation the matching EAFILEClient call runs; a successful content deletion removes the
 * entry from the list, refreshes the view and reports through IAllDeleteCallback whether any marks
 * remain. The list is held by reference, so its owner sees these removals too.
 */
package com.lanmeto.anycontent.function.collection.mark.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.appwidght.mark.MarkListItem;
import com.lanmeto.anycontent.bean.MarkInfo;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.ValuesUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * WebView局部标注适配器
 *
 */
public class MarkContentListAdapter extends BaseAdapter implements View.OnClickListener {
    public Handler handler;
    private ArrayList<MarkInfo> lists;
    private Context mContext;
    //网页创建人id
    private String createUser;
    //标注组的群主id
    private String groupCreateUser;
    //用户id
    private String userid;
    //标注组id
    private String groupId;
    //token
    private String tokenid;
    private EAFILEClient eafileClient;
    private int timeUrl = (int) new Date().getTime();

    /**
     * Receives true after a deletion empties the list and false when marks remain, so the host can
     * react to the page having no marks left.
     */
    public interface IAllDeleteCallback {
        void deleteMark(boolean flag);
    }

    //删除当前页面所有Mark的回调方法
    private IAllDeleteCallback deleteCallbak;

    public void setDeleteCallBack(IAllDeleteCallback callBack) {
        this.deleteCallbak = callBack;
    }

    /**
     * The user id and token are read from SharedPreference only here, so they keep the values they
     * had when this adapter was built.
     */
    public MarkContentListAdapter(Context context, ArrayList<MarkInfo> lists, String createUser, String groupCreateUser, String groupId) {
        mContext = context;
        this.lists = lists;
        this.createUser = createUser;
        this.groupCreateUser = groupCreateUser;
        this.groupId = groupId;
        tokenid = SharedPreference.getTokenId(mContext);
        userid = SharedPreference.getUserId(mContext);
        eafileClient = new EAFILEClient(mContext);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public MarkInfo getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarkListItem markItem = null;
        // A recycled view is cast straight to MarkListItem, which holds because this adapter only
        // ever returns MarkListItem rows.
        if (convertView == null) {
            markItem = new MarkListItem(mContext);
            markItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        } else {
            markItem = (MarkListItem) convertView;
        }
        MarkInfo info = getItem(position);
        String userName = info.userName;
        String groupName = info.groupName;
        String userId = info.user;
        String groupMark = info.group;
        long create_time = info.time;
        String markContent = info.mobilecontent;
        int type = info.type;
        markItem.setColorText(type, markContent);
        markItem.setUserAndGroupName(userName, groupName);
        // The avatar loaded next is fetched from a URL built from Config.mHeadBucket and the mark
        // author's id, and shows logo_circle while loading and on failure.
        markItem.setMarkTime(create_time);//设置时间
        //按用户id查询用户头像
        Glide.with(mContext).load(String.format("http://%s.oss-cn-hangzhou.aliyuncs.com/%s", Config.mHeadBucket, userId))
                .placeholder(R.drawable.logo_circle)
                .dontAnimate()
                .error(R.drawable.logo_circle).into(markItem.headImg);
        // Delete rights go to the mark's own author, or to the page creator or group owner when
        // the mark belongs to this adapter's group. Example: userid "u1", mark author "u2",
        // createUser "u1", mark group "g1", groupId "g1" passes through the second clause. Even
        // then the icon is shown only for type 0 marks.
        if (userid.equals(userId) || (createUser.equals(userid) && groupMark.equals(groupId)) || (groupCreateUser.equals(userid) && groupMark.equals(groupId))) {
            if (type == 0) {
                markItem.deleteImg.setVisibility(View.VISIBLE);
                markItem.findViewById(R.id.mark_delete_word).setVisibility(View.VISIBLE);
                // onClick reads this position tag back; it is set on every bind because rows are
                // recycled across positions.
                markItem.deleteImg.setTag(position);
                markItem.deleteImg.setOnClickListener(this);
            } else {
                // The icon is hidden explicitly so that a recycled row which showed it before does
                // not keep it.
                markItem.deleteImg.setVisibility(View.GONE);
                markItem.findViewById(R.id.mark_delete_word).setVisibility(View.GONE);
            }
        } else {
            markItem.deleteImg.setVisibility(View.GONE);
            markItem.findViewById(R.id.mark_delete_word).setVisibility(View.GONE);
        }
        return markItem;
    }

    //删除Mark
    public void deleteMark(final int type, final String markId, final int position) {
        //确定自定义对话框
        int color = mContext.getResources().getColor(R.color.main_red);
        // type selects the request: 0 deletes an audio mark, and any other value deletes mark
        // content. markId is sent as a string, and position is the list index removed on success.
        // Nothing is deleted until the user confirms in this dialog.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext, 0, color, color, -1, null);
        customBuilder.setMessage(ValuesUtil.getString(R.string.collection_delete_mark_sure, mContext));
        customBuilder.setTitle(ValuesUtil.getString(R.string.collection_delete_mark, mContext));
        customBuilder.setCancelButton(ValuesUtil.getString(R.string.cancel, mContext),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customBuilder.setSureButton(ValuesUtil.getString(R.string.ok, mContext),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the request is sent, so it closes whether
                        // or not the deletion later fails.
                        dialog.dismiss();
                        if (type == 0) {
                            eafileClient.deleteMarkAudio(userid, tokenid, markId + "", new EAFILEClient.IFileMarkAudioDeleteListner() {
                                @Override
                                public void markAudioDelSuccess() {
                                }

                                @Override
                                public void markAudioDelFailure(ErrorInfo errInfo) {
                                    // The message is looked up as a string resource named after
                                    // the error code, for example errorCode 5 gives
                                    // NRJ_ERROR_CODE_5.
                                    int errorId = ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errInfo.errorCode);
                                    Toast.makeText(mContext, errorId, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            eafileClient.deleteMarkContent(markId + "", new EAFILEClient.IFileMarkContentDeleteListener() {
                                @Override
                                public void markContentDelSuccess() {
                                    // This removes by the position captured when the dialog
                                    // opened, so the list must not be reordered or shortened in
                                    // between if the same mark is to go.
                                    lists.remove(position);
                                    notifyDataSetChanged();
                                    // An empty list after removal reports true, and any remaining
                                    // marks report false; both calls are skipped when no callback
                                    // is set.
                                    if (lists.size() <= 0) {
                                        if (deleteCallbak != null) {
                                            //删除当前页面的所有Mark
                                            deleteCallbak.deleteMark(true);
                                        }
                                    } else if (deleteCallbak != null) {
                                        deleteCallbak.deleteMark(false);
                                    }
                                }

                                @Override
                                public void markContentDelFailure(ErrorInfo errInfo) {
                                    int errorId = ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errInfo.errorCode);
                                    Toast.makeText(mContext, errorId, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }
                });
        CustomDialog customDialog = customBuilder.create();
        customDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the row position set in getView; this always asks deleteMark for type 1,
        // the content-deletion path.
        int position = (int) v.getTag();
        MarkInfo info = lists.get(position);
        int id = info.id;
        switch (v.getId()) {
            case R.id.mark_delete:
                deleteMark(1, id + "", position);
                break;
        }
    }
}
