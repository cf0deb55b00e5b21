/*
 * List adapter for the files of one post library. It shows name, info, icon and downloaded state
 * for each LibFileInfo. For items with power 2, it also shows an expandable operation bar. Each
 * row reuses a ViewHolder kept in the view's tag. Click handling is shared: the adapter itself
 * listens on each row's content area and operation bar and finds the item position from the
 * clicked view's tag. The expanded or collapsed state lives in each item's isChooseMoreOperate
 * flag rather than in the recycled holder, so a reused row shows the state of the item it now
 * displays.
 */
package com.lanmeto.anycontent.function.cloudPost.postLibrary.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.adapter.BaseMyAdapter;
import com.lanmeto.anycontent.base.view.BasePage;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.LibFileInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;
import com.lanmeto.anycontent.function.cloudPost.util.CloudPostCacheUtil;
import com.lanmeto.anycontent.util.SdcardFileUtil;

import java.util.ArrayList;

public class PostLibraryFileAdapter extends BaseMyAdapter implements View.OnClickListener {

    private Context mContext;
    private BasePage page;
    private ArrayList<LibFileInfo> lists;
    /**
     * Checks whether an item already exists in the local cache for the current library, which
     * drives the downloaded marker.
     */
    private CloudPostCacheUtil cacheUtil;
    /**
     * In the shown code, this listener only acts as a gate: the expand toggle works only when it
     * is non-null, and its onClick is not called here.
     */
    public IMoreContentOnClickListner moreConetentClickListner;
    private PostLibraryInfo postLibraryInfo;

    public IMoreContentOnClickListner getMoreConetentClickListner() {
        return moreConetentClickListner;
    }

    public void setMoreConetentClickListner(IMoreContentOnClickListner moreConetentClickListner) {
        this.moreConetentClickListner = moreConetentClickListner;
    }

    public IFileOperateOnClickListner getFileOperateOnClickListner() {
        return fileOperateOnClickListner;
    }

    public void setFileOperateOnClickListner(IFileOperateOnClickListner fileOperateOnClickListner) {
        this.fileOperateOnClickListner = fileOperateOnClickListner;
    }

    public IFileOperateOnClickListner fileOperateOnClickListner;

    /**
     * Keeps the given list by reference, so items added to it later appear once the adapter is
     * refreshed.
     */
    public PostLibraryFileAdapter(Context context, BasePage page, ArrayList<LibFileInfo> list,PostLibraryInfo postLibraryInfo) {
        this.postLibraryInfo=postLibraryInfo;
        this.mContext = context;
        cacheUtil=new CloudPostCacheUtil(mContext);
        this.page = page;
        this.lists = list;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public LibFileInfo getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder mHolder;
        // A recycled row without a tag is treated as new and inflated again, so the cast in the
        // else branch always finds a ViewHolder.
        if (view == null || view.getTag() == null) {
            view = View.inflate(mContext, R.layout.item_cloudpost_libfile, null);
            mHolder = new ViewHolder(view);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        setDataForHolder(mHolder, position);
        return view;
    }

    @Override
    public void setDataForHolder(Object holder, final int position) {
        final ViewHolder mHolder = (ViewHolder) holder;
        final LibFileInfo info = getItem(position);
        // Only items with power 2 get the select toggle. Their bar height is set at once, without
        // animation, to match the item's saved flag. Other items hide the toggle and leave the
        // bar's height as it is.
        if (info.power == 2) {
            mHolder.rlSelect.setVisibility(View.VISIBLE);
            if (info.isChooseMoreOperate) {
                mHolder.hideOperationContent(false);
            } else {
                mHolder.hideOperationContent(true);
            }
        } else {
            mHolder.rlSelect.setVisibility(View.GONE);
        }
        if (cacheUtil.isCacheFileExist(info,postLibraryInfo)) {
            mHolder.imgDownloaded.setVisibility(View.VISIBLE);
        } else {
            mHolder.imgDownloaded.setVisibility(View.GONE);
        }
        mHolder.titlefile.setText(info.file_name);
        // Type 1 is shown as a directory with no info line. Other items use their thumbnail for
        // "img" and "video" and fall back to an icon if loading fails. Any other file type gets an
        // icon picked from the file name.
        if (info.type == 1) {
            mHolder.info.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.directory_normal).into(mHolder.img);
        } else {
            mHolder.info.setVisibility(View.VISIBLE);
            mHolder.info.setText(info.formatInfo());
            if (info.file_type.equals("img")) {
                Glide.with(mContext).load(info.thumbnail).error(R.drawable.picture_normal).into(mHolder.img);
            } else if (info.file_type.equals("video")) {
                Glide.with(mContext).load(info.thumbnail).error(R.drawable.video_normal).into(mHolder.img);
            } else {
                Glide.with(mContext).load(SdcardFileUtil.getFileDrawable(info.file_name)).into(mHolder.img);
            }
        }
        // A new listener is set on every bind so that it captures this position's item. It flips
        // that item's flag and animates the bar to the new state.
        mHolder.rlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreConetentClickListner != null) {
                    info.isChooseMoreOperate = !info.isChooseMoreOperate;
                    mHolder.showOperation(info.isChooseMoreOperate);
                }
            }
        });
        // The position is stored in the tag because onClick is one listener shared by all rows and
        // has no other way to know which item was clicked.
        mHolder.rlFileContent.setTag(position);
        mHolder.llOperationContent.setTag(position);
        mHolder.rlFileContent.setOnClickListener(this);
        mHolder.llOperationContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Unboxes the Integer position set in setDataForHolder. The id then picks either the open
        // action or the download action for that position.
        int position = (int) v.getTag();
        switch (id) {
            case R.id.rl_file_content:
                if (fileOperateOnClickListner != null) {
                    fileOperateOnClickListner.openFileOnClick(position);
                }
                break;
            case R.id.ll_operation_content:
                if (fileOperateOnClickListner != null) {
                    fileOperateOnClickListner.downloadFile(position);
                }
                break;
        }
    }

    /**
     * Holds one row's views. Its methods resize the operation bar by changing its layout height,
     * where 0 means collapsed.
     */
    static class ViewHolder {
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.img_downloaded)
        ImageView imgDownloaded;
        @Bind(R.id.datalist_img_rl)
        FrameLayout datalistImgRl;
        @Bind(R.id.titlefile)
        TextView titlefile;
        @Bind(R.id.info)
        TextView info;
        @Bind(R.id.rl_file_content)
        RelativeLayout rlFileContent;
        @Bind(R.id.iv_select)
        ImageView ivSelect;
        @Bind(R.id.rl_select)
        RelativeLayout rlSelect;
        @Bind(R.id.img_send_file)
        ImageView imgSendFile;
        @Bind(R.id.ll_operation_content)
        LinearLayout llOperationContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /***
         * 是否隐藏底部view
         */
        public void hideOperationContent(boolean isHide) {
            // The bar's own LayoutParams object is changed and set back, so the new height takes
            // effect on the next layout pass.
            final ViewGroup.LayoutParams params = llOperationContent.getLayoutParams();
            if (isHide) {
                params.height = 0;
                llOperationContent.setLayoutParams(params);
                ivSelect.setImageResource(R.drawable.dropdown_icon);
            } else {
                params.height = measureContentHeight(llOperationContent);
                llOperationContent.setLayoutParams(params);
                ivSelect.setImageResource(R.drawable.dropup_icon);
            }
        }

        /***
         * 以动画展开或收起底部view
         */
        public void showOperation(final boolean isShow) {
            final ViewGroup.LayoutParams params = llOperationContent.getLayoutParams();
            int startHeight = llOperationContent.getMeasuredHeight();
            int endHeight = 0;
            if (isShow) {
                endHeight = measureContentHeight(llOperationContent);
            }
            final ValueAnimator va = ValueAnimator.ofInt(startHeight, endHeight);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = ((Integer) va.getAnimatedValue()).intValue();
                    params.height = value;
                    llOperationContent.setLayoutParams(params);
                }
            });
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    rlSelect.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rlSelect.setClickable(true);
                    if (isShow) {
                        ivSelect.setImageResource(R.drawable.dropup_icon);
                    } else {
                        ivSelect.setImageResource(R.drawable.dropdown_icon);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            va.setDuration(300);
            va.start();
        }

        /**
         * 计算操作栏的内容高度
         */
        public int measureContentHeight(LinearLayout mOperationContent) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mOperationContent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
            mOperationContent.measure(widthMeasureSpec, heightMeasureSpec);
            return mOperationContent.getMeasuredHeight();
        }
    }

    /**
     * Callback type for the more-content toggle. The adapter only checks whether one is set.
     */
    public interface IMoreContentOnClickListner {
        void onClick(int position);
    }

    /**
     * Receives row actions by list position: a tap on the content area opens the item, and a tap
     * on the operation bar downloads it.
     */
    public interface IFileOperateOnClickListner {
        void openFileOnClick(int position);

        void downloadFile(int position);
    }

}
