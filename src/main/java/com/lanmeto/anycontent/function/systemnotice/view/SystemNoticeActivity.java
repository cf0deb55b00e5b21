/*
 * Shows system notices in a pull-to-refresh list and forwards user actions to
 * SystemNoticePresenter, which pushes results back through the ISystemNoticeView methods.
 * bindPresenter creates the presenter, and initData registers for EventBus events and starts the
 * presenter. The first setListViewData call builds the adapter and wires the click, refresh and
 * load-more listeners. A NewMessageEvent of type 0 on the bus triggers a refresh, and the list's
 * own callbacks request REFRESH or LOAD_MORE pages. mPresenter and mAdapter are shared by all
 * these callbacks, and the bus registration lasts until onDestroy.
 */
package com.lanmeto.anycontent.function.systemnotice.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.ErrorLayout;
import com.lanmeto.anycontent.appwidght.recycleview.SwipeRefreshRecycleView;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.common.AnyContentEnum;
import com.lanmeto.anycontent.function.systemnotice.adapter.SystemNoticeListAdapter;
import com.lanmeto.anycontent.function.systemnotice.bean.SystemNoticeInfo;
import com.lanmeto.anycontent.function.systemnotice.presenter.SystemNoticePresenter;
import com.lanmeto.anycontent.function.systemnotice.view.impl.ISystemNoticeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemNoticeActivity extends BaseActivity<BasePresenter<BaseView>, BaseView> implements ISystemNoticeView {
    @Bind(R.id.title_bar)
    NivagationBar titleBar;
    @Bind(R.id.rcy_system_msg)
    SwipeRefreshRecycleView rcv_msg;
    @Bind(R.id.fl_systemmsg)
    FrameLayout flSystemmsg;
    @Bind(R.id.error_layout)
    ErrorLayout errorLayout;

    /**
     * Set in bindPresenter; initData and every listener call through it, so it must exist before
     * initData runs.
     */
    private SystemNoticePresenter mPresenter;
    /**
     * Stays null until the first setListViewData call, and that null state decides whether the
     * list is set up or only redrawn.
     */
    private SystemNoticeListAdapter mAdapter;


    /**
     * The attached Bundle is empty, so the screen is launched without extras.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SystemNoticeActivity.class);
        Bundle b = new Bundle();
        intent.putExtras(b);
        return intent;
    }

    @Override
    public View initView() {
        // Inflated with a null parent, so the layout root is returned unattached.
        View view = View.inflate(mContext, R.layout.activity_system_notice, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus throws when the same subscriber registers twice, so this check keeps a repeated
        // initData from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPresenter.initData();
        mPresenter.start();
        titleBar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    /**
     * Delivered on the main thread, so the presenter call below can run view updates directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.NewMessageEvent event) {
        // Only type 0 causes a refresh; any other type is ignored.
        switch (event.type) {
            case 0:
                mPresenter.getNoticeList(AnyContentEnum.REFRESH);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bindle) {
        super.onSaveInstanceState(bindle);
    }

    @Override
    public SystemNoticePresenter bindPresenter() {
        mPresenter = new SystemNoticePresenter(mContext);
        return mPresenter;
    }

    @Override
    public ISystemNoticeView bindView() {
        return this;
    }

    @Override
    public void setListViewData(List<SystemNoticeInfo> lists) {
        // On the first call this creates the adapter from the given list and wires every listener
        // once. Later calls only notify the adapter and do not pass the new list, so the adapter
        // keeps the list object it was created with.
        if (mAdapter == null) {
            mAdapter = new SystemNoticeListAdapter(mContext, lists);
            rcv_msg.setAdapter(mAdapter);
            rcv_msg.setLoadingMoreEnabled(true);
            mAdapter.setOnItemClickCallBack(new SystemNoticeListAdapter.OnItemClickCallBack() {
                @Override
                public void onItemClick(int position) {
                    // Taps are dropped while a refresh or load-more is running.
                    if (!rcv_msg.isRefreshing() && !rcv_msg.isLoadingMore()) {
                        mPresenter.onItemClick(position);
                    }
                }
            });
            mAdapter.setOnViewClickCallBack(new SystemNoticeListAdapter.OnViewClickCallBack() {
                @Override
                public void onViewClick(int position, int type) {
                    // The presenter takes the type first and the position second, the reverse of
                    // this callback's order.
                    mPresenter.alerOperateDialog(type, position);
                }
            });
            rcv_msg.setOnRefreshAndLoadListener(new SwipeRefreshRecycleView.OnRefreshAndLoadmoreListener() {
                @Override
                public void onRefresh() {
                    mPresenter.getNoticeList(AnyContentEnum.REFRESH);
                }

                @Override
                public void onLoadMore() {
                    mPresenter.getNoticeList(AnyContentEnum.LOAD_MORE);
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChangedData(int position) {
        if(mAdapter != null) {
            // Adapter positions count the header views first, so with one header, data position 2
            // maps to adapter position 3.
            mAdapter.notifyItemChanged(rcv_msg.getHeaderViewsCount() + position);
        }
    }

    @Override
    public void setRefresh() {
        // setRefresh and refreshComplete do the same thing: both end the refresh and load-more
        // indicators.
        rcv_msg.onRefreshAndLoadComplete();
    }

    @Override
    public void refreshComplete() {
        rcv_msg.onRefreshAndLoadComplete();
    }

    @Override
    public void showNoData(boolean isShow, String text) {
        // When hiding, the error text is left as it was; when showing, a null or empty text falls
        // back to a fixed default message.
        errorLayout.showErrorLayout(isShow);
        if (isShow) {
            errorLayout.setErrorText(TextUtils.isEmpty(text) ? "暂无系统消息" : text);
        }
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        rcv_msg.setNoMoreData(noMoreData);
    }

    @Override
    public void onBackPressed() {
        // Does not call super; it finishes the activity and then plays the back transition.
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        // Ends the registration made in initData before the base class tears the activity down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
