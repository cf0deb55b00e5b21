/*
 * Shows mark (annotation) entries as MarkListItem rows with author name, coloured text, time and
 * an avatar loaded from the server by user id. The adapter itself is the click listener for each
 * row's delete icon. onClick passes the row to deleteMark, which opens a confirmation dialog and
 * then asks EAFILEClient to delete the entry. When a content deletion succeeds, the entry is
 * removed from the shared list, the view is refreshed, and IAllDeleteCallback is told once the
 * list becomes empty. The user id and token are read from SharedPreference once, in the
 * constructor, and are used both for the permission check and for requests.
 */
package com.lanmeto.anycontent.adpter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lanmeto.ancontent.appwidght.CustomDialog;
import com.lanmeto.ancontent.appwidght.mark.MarkListItem;
import com.lanmeto.ancontent.bean.MarkInfo;
import com.lanmeto.ancontent.common.AnimateFirstDisplayListener;
import com.lanmeto.ancontent.common.Config;
import com.lanmeto.ancontent.util.LogUtils;
import com.lanmeto.ancontent.util.SharedPreference;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class MarkContentListAdapter extends BaseAdapter implements View.OnClickListener
{
    private ArrayList<MarkInfo>     lists;
    private            Context                   mContext;
    public             Handler                   handler;

    private ImageLoadingListener      animateFirstListener  = new AnimateFirstDisplayListener();
    private LayoutInflater                       mLayoutInflater       = null;
    private ImageLoader                          imageLoader;
    private DisplayImageOptions                  options;
    private EAFILEClient                   eafileClient;
    private int                                  time;
    private String                               userid;
    /**
     * Token sent with audio-mark deletions, alongside userid.
     */
    private String tokenid ;
    /**
     * Compared with userid when deciding whether the delete icon is shown.
     */
    private String createUser;
    private String groupCreateUser;
    /**
     * Optional; it is notified only after a successful content deletion leaves the list empty.
     */
    private IAllDeleteCallback deleteCallbak;

    public void setDeleteCallBack(IAllDeleteCallback deleteCallbak) {
        this.deleteCallbak = deleteCallbak;
    }

    public MarkContentListAdapter(Context context, ArrayList<MarkInfo> lists, int time,
        DisplayImageOptions options, ImageLoader imageLoader,String createUser,String groupUser)
    {
        this.imageLoader = imageLoader;
        this.options = options;
        mContext = context;
        this.lists = lists;
        this.createUser = createUser;
        this.groupCreateUser = groupUser;
        // These values are read once, so a later change to the stored user or token is not seen by
        // an existing adapter.
        tokenid = SharedPreference.getTokenId(mContext);
        userid = SharedPreference.getUserId(mContext);
        eafileClient = new EAFILEClient(mContext);
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount()
    {
        return lists.size();
    }

    @Override
    public MarkInfo getItem(int position)
    {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MarkListItem markItem;
        // A recycled view is cast straight to MarkListItem, so the convert views this adapter
        // receives are expected to be rows it built itself.
        if (convertView == null)
        {
            markItem = new MarkListItem(mContext);
            markItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        }
        else
        {
            markItem = (MarkListItem)convertView;
        }
        
        MarkInfo info = getItem(position);
        String useName = info.userName;
        String user = info.user;
        String headImg = null;
        int id = info.id;
        long markTime = info.time;
        String mContent = info.mobilecontent;
        int markType = info.type;
        
        markItem.setColorText(useName, markType, mContent);
        markItem.setMarkTime(markTime);

        
        // The avatar URL is derived from the author id, for example user "42" gives Config.mDomain
        // + "/userface/42_thumb.jpg".
        headImg = user + "_thumb.jpg";
        String imageUrl = "";

        imageUrl = Config.mDomain + "/userface/" + headImg;

        // Adding "?" plus the mark time gives each time its own URI, for example
        // "...42_thumb.jpg?12345", so the image loader fetches and caches it under that URI
        // instead of reusing the one for another time.
        imageLoader.displayImage(imageUrl + "?"+ markTime, markItem.headImg, options,
            animateFirstListener);
        LogUtils.i("创建者", userid+"kkk"+createUser + "kkk" + groupCreateUser);
        // The icon is shown only when markType is 0 and the current user is the mark's author,
        // createUser or groupCreateUser. For example, with userid "7", user "9", createUser "7"
        // and type 0, the icon is visible; the same values with type 1 hide it.
        if (!(userid.equals(user) || createUser.equals(userid) || groupCreateUser.equals(userid)) || markType != 0)
        {
            markItem.deleteImg.setVisibility(View.GONE);
        }else {
            markItem.deleteImg.setVisibility(View.VISIBLE);
            // The tag and listener are set again on every bind, so a reused row always deletes its
            // current position.
            markItem.deleteImg.setTag(position);
            markItem.deleteImg.setOnClickListener(this);
        }
        
        return markItem;
    }
    
    //删除此条便签
    public void deleteMark(final int type, final String id, final int position)
    {
        // Builds the confirmation dialog. The button labelled "取消" is the positive button and only
        // dismisses. The one labelled "确定" is the negative button and performs the deletion.
        int color = mContext.getResources().getColor(R.color.main_red);
        CustomDialog.Builder bulider = new CustomDialog.Builder(mContext, 0, color, color, 0xffffffff, null);
        bulider.setMessage("确定删除此条标注？？");
        bulider.setTitle("删除标注");
        bulider.setPositiveButton("取消",
            new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        
        bulider.setNegativeButton("确定",
            new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    // Type 0 sends an audio-mark deletion with the user id and token; any other
                    // type deletes the mark content by id alone.
                    if (type == 0)
                    {
                        eafileClient.deleteMarkAudio(userid, tokenid,id+"");
                        // Both audio callbacks are empty, so this branch never changes the list or
                        // refreshes the view.
                        eafileClient.setFileMarkAudioDelListener(new EAFILEClient.IFileMarkAudioDeleteListner(){
                            @Override
                            public void markAudioDelSuccess()
                            {
                            }
                            @Override
                            public void markAudioDelFailure(Exception error, String msg)
                            {
                            }
                        });
                    }
                    else
                    {
                        eafileClient.deleteMarkContent(id+"");
                        eafileClient.setFileMarkContentDelListener(new EAFILEClient.IFileMarkContentDeleteListener()
                        {

                            @Override
                            public void markContentDelSuccess()
                            {
                                // Removes the entry at the position captured when the dialog was
                                // opened, then refreshes the rows.
                                lists.remove(position);
                                MarkContentListAdapter.this.notifyDataSetChanged();
                                // Fires deleteAll only when this removal emptied the list and a
                                // callback has been set.
                                if(lists.size()<=0 && deleteCallbak != null) {
                                    deleteCallbak.deleteAll();
                                }
                            }

                            @Override
                            public void markContentDelFailure(Exception error,
                                    String msg) {
                            }
                        });
                    }
                }
            });
        bulider.create().show();
    }
    
    /**
     * Lets the owner react when the last mark has been deleted, for example to close the list.
     */
    public interface IAllDeleteCallback {
        void deleteAll();
    }

    @Override
    public void onClick(View view)
    {
        // Reads the position back from the tag set in getView. The only handled view, mark_delete,
        // always calls deleteMark with type 1, which selects the content-deletion branch.
        int position = (Integer)view.getTag();
        MarkInfo info = lists.get(position);
        
        switch (view.getId())
        {
            case R.id.mark_delete:
                deleteMark(1, info.id+"", position);
                break;

            default:
                break;
        }
    }
    
    
}
