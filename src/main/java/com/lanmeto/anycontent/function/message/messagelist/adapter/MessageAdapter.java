/*
 * Feeds a ListView from a list of MessageInfo, drawing each entry as one of four row kinds: a
 * title row, a file row, an inline video player, or a shared-video post. getItemViewType picks the
 * kind from itemType, showCompany and type. getView uses the same choice to inflate or reuse the
 * matching layout and fill its holder, which binds its views by id once and rides along in the
 * view tag. Video rows report play state into the public fields currentPlayPosition and
 * videoPlayerStandard.
 */
package com.lanmeto.anycontent.function.message.messagelist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.function.message.messagelist.bean.MessageInfo;
import com.lanmeto.anycontent.util.SdcardFileUtil;
import com.lanmeto.anycontent.util.common.TimeUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    /**
     * Row kinds returned by getItemViewType; ListView needs them to run from 0 to
     * getViewTypeCount() - 1, so they stay 0 through 3.
     */
    public static final int VALUE_COMPANY = 0;
    public static final int VALUE_FILE = 1;
    public static final int VALUE_VIDEO = 2;
    // 背景分享视频
    public static final int VALUE_VIDEO_MSG = 3;
    public static final int TYPECOUNT = 4;

    /**
     * The caller's list itself, read again on every call, so changes to it appear once the
     * ListView refreshes.
     */
    private ArrayList<MessageInfo> lists;
    private Context mContext;
    private BaseFragment mFragment;

    public MessageAdapter(Context context, BaseFragment<BasePresenter<BaseView>, BaseView> fragment,
            ArrayList<MessageInfo> listDatas) {
        this.mContext = context;
        this.mFragment = fragment;
        this.lists = listDatas;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPECOUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int value;
        // The checks run in order, so a title row wins. For example, itemType 3 with showCompany
        // true gives VALUE_COMPANY. Only items that are neither title nor shared-video rows are
        // split by type: 2 gives VALUE_VIDEO, and any other value gives VALUE_FILE.
        if (getItem(position).itemType == 1 || getItem(position).showCompany) {
            // 公司标题行
            value = VALUE_COMPANY;
        } else if (getItem(position).itemType == 3) {
            // 背景分享视频
            value = VALUE_VIDEO_MSG;
        } else {
            MessageInfo info = getItem(position);
            if (info.type == 2) {
                // 视频展示
                value = VALUE_VIDEO;
            } else {
                // 文件展示行
                value = VALUE_FILE;
            }
        }
        return value;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageInfo item = getItem(position);
        
        switch (getItemViewType(position)) {
            case VALUE_COMPANY:
                // 公司标题行
                ViewHolderCompany holderCompany;
                // ListView hands back only a convertView of the same view type, so the cast fits;
                // a reused view without a holder tag is inflated afresh.
                if (convertView == null || (holderCompany = (ViewHolderCompany) convertView.getTag()) == null) {
                    convertView = View.inflate(mContext, R.layout.item_message_layout1_listview, null);
                    holderCompany = new ViewHolderCompany(convertView);
                    convertView.setTag(holderCompany);

                }

                holderCompany.txtTitle.setText(item.company);
                // Visibilities here are set in both directions because a recycled row keeps
                // whatever state the previous item left on it.
                if (item.isSystemMessage) {
                    // 系统消息
                    holderCompany.txtTime.setVisibility(View.GONE);
                } else {
                    // 企业消息
                    holderCompany.txtTime.setVisibility(View.VISIBLE);
                    // item.time must parse as a long; a null or non-numeric value makes
                    // Long.parseLong throw NumberFormatException.
                    String time = TimeUtil.getTimeDiffMessage(Long.parseLong(item.time));
                    holderCompany.txtTime.setText(time);
                }
                // The divider above the row is hidden only for the first list entry.
                holderCompany.viewSpaceLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                //是否展示动态官方标记
                holderCompany.tvOfficialTag.setVisibility(item.official == 1 ? View.VISIBLE : View.GONE);
                // rlFilepost shows only for itemType 1, so a title row that appears because
                // showCompany is set hides it.
                holderCompany.rlFilepost.setVisibility(item.itemType == 1 ? View.VISIBLE : View.GONE);

                // System messages show the app logo; other senders load item.logo and fall back to
                // the company_logo drawable if loading fails.
                if (item.isSystemMessage) {
                    Glide.with(mContext).load(R.drawable.img_logo_app).asBitmap().into(holderCompany.ivCompanyLogo);
                } else {
                    Glide.with(mContext).load(item.logo).error(R.drawable.company_logo).into(holderCompany.ivCompanyLogo);
                }
                break;
            case VALUE_FILE:
                // 文件展示行
                ViewHolderFile holderFile;
                if (convertView == null || (holderFile = (ViewHolderFile) convertView.getTag()) == null) {
                    convertView = View.inflate(mContext, R.layout.item_message_layout2_listview, null);
                    holderFile = new ViewHolderFile(convertView);
                    convertView.setTag(holderFile);
                }

                holderFile.txtFileName.setText(item.fileName);
                if (item.isSystemMessage) {
                    // INVISIBLE rather than GONE keeps the icon's space in the layout.
                    holderFile.imgFileIcon.setVisibility(View.INVISIBLE);
                } else {
                    holderFile.imgFileIcon.setVisibility(View.VISIBLE);

                    // The icon is chosen from the file name and serves both as the error image for
                    // a thumbnail and as the image when there is no thumbnail.
                    int defaultIcon = SdcardFileUtil.getFileDrawable(item.fileName);
                    if (!TextUtils.isEmpty(item.thumbnail)) {
                        Glide.with(mContext).load(item.thumbnail).asBitmap().error(defaultIcon).into(holderFile.imgFileIcon);
                    } else {
                        Glide.with(mContext).load(defaultIcon).asBitmap().into(holderFile.imgFileIcon);
                    }
                }

                break;

            case VALUE_VIDEO:
                //视频展示
                ViewHolderVideo holderVideo;
                if (convertView == null || (holderVideo = (ViewHolderVideo) convertView.getTag()) == null) {
                    convertView = View.inflate(mContext, R.layout.item_message_layout3_video_listview, null);
                    holderVideo = new ViewHolderVideo(convertView);
                    convertView.setTag(holderVideo);
                }
                // The thumbnail goes into the player's own preview image, and setUp points the
                // player at item.url.
                Glide.with(mContext).load(item.thumbnail).into(holderVideo.videoPlayer.thumbImageView);
                holderVideo.videoPlayer.setUp(item.url, 1, "");
                // A new listener is attached on every bind and captures this row's position.
                // Starting playback records that position and the player in the adapter's fields;
                // pause or error resets them to -1 and null.
                holderVideo.videoPlayer.setIOnPlayStateListner(holderVideo.videoPlayer, new JCVideoPlayer.IOnPlayStateListner() {
                    @Override
                    public void onStart(JCVideoPlayerStandard jcPlayer) {
                        currentPlayPosition = position;
                        videoPlayerStandard = jcPlayer;
                    }

                    @Override
                    public void onPause() {
                        currentPlayPosition = -1;
                        videoPlayerStandard = null;
                    }

                    @Override
                    public void onError() {
                        currentPlayPosition = -1;
                        videoPlayerStandard = null;
                    }
                });

                break;
            case VALUE_VIDEO_MSG:
                // 背景分享视频
                ViewHolderVideoMsg holderVideoMsg;
                if (convertView == null || (holderVideoMsg = (ViewHolderVideoMsg) convertView.getTag()) == null) {
                    convertView = View.inflate(mContext, R.layout.item_message_layout4_video_msg_listview, null);
                    holderVideoMsg = new ViewHolderVideoMsg(convertView);
                    convertView.setTag(holderVideoMsg);
                }
                holderVideoMsg.viewSpaceLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                //是否展示动态官方标记
                holderVideoMsg.tvOfficialTag.setVisibility(item.official == 1 ? View.VISIBLE : View.GONE);
                holderVideoMsg.txtTitle.setText(item.company);
                holderVideoMsg.txtTime.setVisibility(View.VISIBLE);
                // Unlike the title row, shared-video rows always show the time, so item.time must
                // parse as a long here too.
                String time = TimeUtil.getTimeDiffMessage(Long.parseLong(item.time));
                holderVideoMsg.txtTime.setText(time);
                Glide.with(mContext).load(item.logo).error(R.drawable.company_logo).into(holderVideoMsg.ivCompanyLogo);
                // A null or empty title falls back to the fixed text 动态发布.
                holderVideoMsg.tvVideoTitle.setText(TextUtils.isEmpty(item.title) ? "动态发布" : item.title);
                if (TextUtils.isEmpty(item.content)) {
                    // 没有内容
                    holderVideoMsg.tvVideoDesc.setVisibility(View.GONE);
                } else {
                    // Shown again explicitly, because a recycled row may have hidden the
                    // description for an earlier item.
                    holderVideoMsg.tvVideoDesc.setVisibility(View.VISIBLE);
                    holderVideoMsg.tvVideoDesc.setText(item.content);
                }
                break;
        }

        return convertView;
    }

    /**
     * Position of the row whose player is playing, set by the play-state listener in getView; -1
     * means no row is playing.
     */
    public int currentPlayPosition = -1;
    /**
     * Player that last started playback, cleared to null on pause or error along with
     * currentPlayPosition.
     */
    public JCVideoPlayerStandard videoPlayerStandard;

    /**
     * Holds the views of a title row; ButterKnife.bind in the constructor fills the fields, and
     * getView reads them.
     */
    static class ViewHolderCompany {
        @Bind(R.id.txt_title)
        TextView txtTitle;
        @Bind(R.id.txt_time)
        TextView txtTime;
        @Bind(R.id.iv_company_logo)
        ImageView ivCompanyLogo;
        @Bind(R.id.iv_official_tag)
        ImageView tvOfficialTag;
        @Bind(R.id.rl_filepost)
        RelativeLayout rlFilepost;
        @Bind(R.id.view_space_line)
        View viewSpaceLine;

        ViewHolderCompany(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderFile {
        @Bind(R.id.img_file_icon)
        ImageView imgFileIcon;
        @Bind(R.id.txt_file_name)
        TextView txtFileName;

        ViewHolderFile(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderVideo {
        @Bind(R.id.custom_videoplayer_standard)
        JCVideoPlayerStandard videoPlayer;

        ViewHolderVideo(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 背景分享视频
     */
    static class ViewHolderVideoMsg {
        /**
         * Shares its divider, tag, title, time and logo ids with ViewHolderCompany, plus the video
         * title and description views.
         */
        @Bind(R.id.view_space_line)
        View viewSpaceLine;
        @Bind(R.id.iv_official_tag)
        ImageView tvOfficialTag;
        @Bind(R.id.txt_title)
        TextView txtTitle;
        @Bind(R.id.txt_time)
        TextView txtTime;
        @Bind(R.id.iv_company_logo)
        ImageView ivCompanyLogo;
        @Bind(R.id.tv_video_title)
        TextView tvVideoTitle;
        @Bind(R.id.tv_video_desc)
        TextView tvVideoDesc;

        ViewHolderVideoMsg(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
