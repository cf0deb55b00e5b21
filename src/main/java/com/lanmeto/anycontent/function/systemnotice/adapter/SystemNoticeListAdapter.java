/*
 * Shows system notices in a RecyclerView, where each row is a join request with the applicant's
 * avatar, name and either a state label or an expandable agree/refuse panel. The adapter reports
 * one view type, so onCreateViewHolder inflates item_system_msg into a ViewHolders whose fields
 * ButterKnife binds. onBindViewHolder reads the notice's status and the isShowOperate flag stored
 * on the SystemNoticeInfo itself, so the panel's open or closed state survives view recycling. Row
 * taps flip that flag and animate the panel. The agree and refuse buttons pass the position and a
 * ClickEventTYpe ordinal to the registered OnViewClickCallBack.
 */
package com.lanmeto.anycontent.function.systemnotice.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CircleImageView;
import com.lanmeto.anycontent.appwidght.RoundProgressBar;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.function.cloudPost.subscribe.adapter.BaseViewholder;
import com.lanmeto.anycontent.function.systemnotice.bean.ApplyJoinCNoticeInfo;
import com.lanmeto.anycontent.function.systemnotice.bean.SystemNoticeInfo;

import java.util.List;

public class SystemNoticeListAdapter extends RecyclerView.Adapter {

    /**
     * Backing data, held by reference rather than copied. A null list shows as empty.
     */
    private List<SystemNoticeInfo> lists;
    private Context mContext;
    private OnItemClickCallBack onItemClickCallBack;
    private OnItemLongClickCallBack onItemLongClickCallBack;
    private OnViewClickCallBack onViewClickCallBack;

    /**
     * The only view type. getItemViewType returns its ordinal, and onCreateViewHolder checks for
     * that ordinal.
     */
    public enum Item_type {
        ITEM_TYPE_APPLYJOIN
    }

    /**
     * Passed to listeners as ordinals: AGREE is 0 and REFUSE is 1.
     */
    public enum ClickEventTYpe{
        AGREE,

        REFUSE
    }

    public SystemNoticeListAdapter(Context context, List<SystemNoticeInfo> lists) {
        mContext = context;
        this.lists = lists;
    }

    /**
     * Every position maps to the same type, whatever the notice class. Rows whose data is not an
     * ApplyJoinCNoticeInfo are filtered out in onBindViewHolder instead.
     */
    @Override
    public int getItemViewType(int position) {
        return Item_type.ITEM_TYPE_APPLYJOIN.ordinal();
    }

    /**
     * Returns null for any view type other than the join-request ordinal. Since getItemViewType
     * yields only that ordinal, a holder is always built.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolders holders = null;
        if(viewType == Item_type.ITEM_TYPE_APPLYJOIN.ordinal()){
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_system_msg, parent, false);
            holders = new ViewHolders(v);
        }
        return holders;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast needs every holder to extend BaseViewholder, which ViewHolders does; rootView,
        // used below for row clicks, comes from that base.
        BaseViewholder parentHolder = (BaseViewholder) holder;
        final SystemNoticeInfo info = lists.get(position);

        if (parentHolder instanceof ViewHolders) {
            final ViewHolders mHolder = (ViewHolders) holder;
            // Non-join notices return early, so the recycled row keeps showing whatever it was
            // last bound to.
            if(!(info instanceof ApplyJoinCNoticeInfo)){
                return;
            }
            final ApplyJoinCNoticeInfo childInfo=(ApplyJoinCNoticeInfo)lists.get(position);

            //head img
            String getHeadIconUrl = String.format("http://%s.oss-cn-hangzhou.aliyuncs.com/%s", Config.mHeadBucket, childInfo.uuid);
            // The avatar URL is built from the configured bucket and the user's uuid. The circle
            // logo shows while the image loads and if loading fails.
            Glide.with(mContext)
                    .load(getHeadIconUrl)
                    .asBitmap()
                    .fitCenter()
                    .placeholder(R.drawable.logo_circle)
                    .error(R.drawable.logo_circle)
                    .into(mHolder.imgUser);
            //user name
            mHolder.tvUserName.setText(childInfo.uname);
            //process state
            if(childInfo.status==ApplyJoinCNoticeInfo.Apply_state.NO_PROCESS.ordinal()){
                // Unprocessed request: hide the state label and show the unread marker. The panel
                // height is restored from the item's flag without animation, because a recycled
                // holder may still carry another row's panel height.
                mHolder.tvApplyState.setVisibility(View.GONE);
                mHolder.ivNoReader.setVisibility(View.VISIBLE);
                //operate
                if(info.isShowOperate){
                    mHolder.hideOperationContent(false);
                }else {
                    mHolder.hideOperationContent(true);
                }
                //setlistener
                parentHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling happens only once an item click callback has been set. The flag
                        // is flipped on the data item before animating, so a later rebind
                        // reproduces the same open state.
                        if(onItemClickCallBack!=null && childInfo.status==ApplyJoinCNoticeInfo.Apply_state.NO_PROCESS.ordinal()) {
                            info.isShowOperate = !info.isShowOperate;
                            mHolder.showOperation(info.isShowOperate);
                        }
                    }
                });
            }else {
                // Processed request: show the state text, drop any row click listener left over
                // from an earlier binding, and collapse the panel.
                mHolder.tvApplyState.setVisibility(View.VISIBLE);
                mHolder.ivNoReader.setVisibility(View.GONE);
                parentHolder.rootView.setOnClickListener(null);

                mHolder.hideOperationContent(true);
                // Starts empty, so a status outside the three below shows no text rather than a
                // stale label.
                String msg = "";
                // Each of the three processed statuses maps to its own fixed label.
                if(childInfo.status == ApplyJoinCNoticeInfo.Apply_state.APPLY_SUCCESS.ordinal()){
                    msg="已通过";
                }else if (childInfo.status == ApplyJoinCNoticeInfo.Apply_state.APPLY_REFUSE.ordinal()){
                    msg="已拒绝";
                }else if (childInfo.status == ApplyJoinCNoticeInfo.Apply_state.APPLY_CANCEL.ordinal()){
                    msg="该申请已被撤销";
                }
                mHolder.tvApplyState.setText(msg);
            }
            // Agree and refuse listeners are set on every join row and report the position
            // captured at bind time. For example, refuse on a row bound at position 3 reports (3,
            // 1).
            mHolder.llRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onViewClickCallBack!=null){
                        onViewClickCallBack.onViewClick(position,ClickEventTYpe.REFUSE.ordinal());
                    }
                }
            });
            mHolder.llAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onViewClickCallBack!=null){
                        onViewClickCallBack.onViewClick(position,ClickEventTYpe.AGREE.ordinal());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return lists!=null?lists.size():0;
    }


    /**
     * Row holder. rootView is set to the whole inflated row so the adapter can attach row-level
     * click listeners.
     */
    public static class ViewHolders extends BaseViewholder{
        @Bind(R.id.img_user)
        CircleImageView imgUser;
        @Bind(R.id.iv_no_reader)
        RoundProgressBar ivNoReader;
        @Bind(R.id.tv_apply_state)
        TextView tvApplyState;
        @Bind(R.id.ll_apply_state)
        LinearLayout llApplyState;
        @Bind(R.id.tv_user_name)
        TextView tvUserName;
        @Bind(R.id.tv_msg)
        TextView tvMsg;
        @Bind(R.id.view_bootom)
        View viewBootom;
        @Bind(R.id.tv_agree)
        TextView tvAgree;
        @Bind(R.id.ll_agree)
        LinearLayout llAgree;
        @Bind(R.id.tv_refuse)
        TextView tvRefuse;
        @Bind(R.id.ll_refuse)
        LinearLayout llRefuse;
        @Bind(R.id.ll_operate)
        LinearLayout llOperate;

        public ViewHolders(View view) {
            super(view);
            // rootView is assigned first, then ButterKnife.bind fills the annotated fields through
            // the ViewBinder.
            rootView = view;
            ButterKnife.bind(this, view);
        }

        /*
        * 隐藏或显示展开内容
        * */
        public void hideOperationContent(boolean isHide){
            // Sets the panel height at once, with no animation: 0 to hide it, or its measured
            // content height to show it.
            final ViewGroup.LayoutParams params = llOperate.getLayoutParams();
            if(isHide){
                params.height=0;
                llOperate.setLayoutParams(params);

            }else {
                params.height = measureContentHeight(llOperate);
                llOperate.setLayoutParams(params);
            }
        }

        /*
        * 展开或收起内容
        * */
        public void showOperation(boolean isShow) {
            // Animates the panel's layout height over 300 ms from its current measured height to
            // the target. The layout params are reapplied on each frame.
            final ViewGroup.LayoutParams params = llOperate.getLayoutParams();
            // Read before measureContentHeight runs, because that call re-measures llOperate and
            // would overwrite this starting height.
            int height = llOperate.getMeasuredHeight();
            int targetHeight;
            if (isShow) {
                targetHeight = measureContentHeight(llOperate);
            } else {
                targetHeight = 0;
            }
            // For example, opening a panel laid out at height 0 whose content measures 120 px
            // animates from 0 to 120. Closing it animates back from 120 to 0.
            final ValueAnimator va = ValueAnimator.ofInt(height, targetHeight);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.height = (int) va.getAnimatedValue();
                    llOperate.setLayoutParams(params);
                }
            });
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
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

        /*
        * 测量内容高度
        * */
        public int measureContentHeight(LinearLayout mOperationContent){
            // Width is fixed to the panel's current measured width, so the result depends on the
            // row having been laid out at least once.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mOperationContent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            // The height may grow up to 1000 px. Taller content is measured at no more than that.
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
            mOperationContent.measure(widthMeasureSpec, heightMeasureSpec);
            return  mOperationContent.getMeasuredHeight();
        }
    }

    /**
     * Setting this callback is what allows row taps to toggle the panel.
     */
    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    public interface OnItemClickCallBack{
        void onItemClick(int position);
    }

    public void setOnItemLongClickCallBack(OnItemLongClickCallBack onItemLongClickCallBack) {
        this.onItemLongClickCallBack = onItemLongClickCallBack;
    }

    public interface OnItemLongClickCallBack{
        void onItemLongClick(int position);
    }

    public void setOnViewClickCallBack(OnViewClickCallBack onViewClickCallBack) {
        this.onViewClickCallBack = onViewClickCallBack;
    }

    /**
     * clickType carries a ClickEventTYpe ordinal: 0 for agree and 1 for refuse.
     */
    public interface OnViewClickCallBack{
        /*
        * 点击事件详情
        * @param position 位置
        * @param clickType 点击类型
        * */
        void onViewClick(int position,int clickType);
    }
}
