/*
 * Message list screen. The fragment hands data loading to MessagePresenter and implements
 * IMessageView so the presenter can push rows, completion, paging state and notice counts back.
 * initData registers for EventBus, wires scroll, item-click, refresh/load-more and title-bar
 * listeners, then posts a first refresh; it calls start on mMessagePresenter without a null check,
 * so the presenter must already be set. Push events arrive on the main thread and either reload
 * the unread notice count or reveal the new-message banner. Resume, pause and scroll hooks drive
 * the adapter's inline video player.
 */
package com.lanmeto.anycontent.function.message.messagelist.view;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.BadgeView;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.common.AnyContentEnum;
import com.lanmeto.anycontent.function.message.messagelist.adapter.MessageAdapter;
import com.lanmeto.anycontent.function.message.messagelist.bean.MessageInfo;
import com.lanmeto.anycontent.function.message.messagelist.presenter.MessagePresenter;
import com.lanmeto.anycontent.function.systemnotice.view.SystemNoticeActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 消息界面
 */
public class MessageFragment extends BaseFragment<BasePresenter<BaseView>, BaseView> implements IMessageView {

    /**
     * These fields are filled by MessageFragment$$ViewBinder from the same package, which is why
     * they are not private.
     */
    @Bind(R.id.lv_message)
    XSwipeRefreshListView lvMessage;
    @Bind(R.id.txt_new_message)
    TextView txtNewMessage;
    @Bind(R.id.titleBar)
    NivagationBar titleBar;
    /**
     * Created by bindPresenter or OnLazyLoadData, whichever runs first; both reuse an existing
     * instance, so only one presenter is ever built.
     */
    private MessagePresenter mMessagePresenter;
    /**
     * Built on the first setListViewData call. Later calls only notify it, so a new list passed
     * then is ignored and rows appear only if they are in the list the adapter was built with.
     */
    private MessageAdapter mAdapter;
    /**
     * Badge on the title bar's right view that shows the unread notice count; mLeftBadgeView sits
     * on the left view and is only ever hidden.
     */
    private BadgeView mBadgeView;
    private BadgeView mLeftBadgeView;

    @Override
    public BasePresenter bindPresenter() {
        mMessagePresenter = (mMessagePresenter == null) ? new MessagePresenter(mContext) : mMessagePresenter;
        return mMessagePresenter;
    }

    @Override
    public BaseView bindView() {
        return this;
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_message, null);
        return view;
    }

    @Override
    public void initData() {
        // The check stops a repeat call from registering the same subscriber twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mMessagePresenter.start();
        // Installs the listener that moves a playing video into a tiny window; it can fire before
        // mAdapter exists, so it checks for null first.
        onScrollStateChanged();
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are dropped while a refresh or load-more is running, so the presenter only
                // receives positions while the list is idle.
                if (!lvMessage.isRefreshing() && !lvMessage.isLoadingMore()) {
                    mMessagePresenter.onItemClick(position);
                }
            }
        });
        lvMessage.setOnRefreshAndLoadListener(new XSwipeRefreshListView.OnRefreshAndLoadmoreListener() {
            @Override
            public void onRefresh() {

                mMessagePresenter.getMessage(AnyContentEnum.REFRESH);
            }

            @Override
            public void onLoadMore() {
                mMessagePresenter.getMessage(AnyContentEnum.LOAD_MORE);
            }
        });
        //首次加载获取消息
        lvMessage.post(new Runnable() {
            @Override
            public void run() {
                // Runs once the list has been attached; it shows the refresh indicator and asks
                // for the first page in the same REFRESH mode that pull-to-refresh uses.
                lvMessage.setRefreshing(true);
                mMessagePresenter.getMessage(AnyContentEnum.REFRESH);
            }
        });

        titleBar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Only the right action does anything: it opens the system notice screen. The left
                // action is empty.
                mContext.startActivity(SystemNoticeActivity.newIntent(mContext));
            }
        });
        // The right icon and text show only when the stored isCompanyAdmin flag is true; if the
        // flag was never saved they stay hidden.
        titleBar.showRightImage(SharedPreference.getBoolean("isCompanyAdmin", false, mContext));
        titleBar.showRightTextView(SharedPreference.getBoolean("isCompanyAdmin", false, mContext));
    }

    @Override
    protected void OnLazyLoadData() {
        super.OnLazyLoadData();
        // Only company admins fetch the unread notice count. The presenter is created here as
        // well, because this hook checks for the case where it is still null.
        if (SharedPreference.getBoolean("isCompanyAdmin", false, mContext)) {
            mMessagePresenter = (mMessagePresenter == null) ? new MessagePresenter(mContext) : mMessagePresenter;
            mMessagePresenter.getNoReadNoticeCout("0");
        }
    }

    /**
     * Shows or hides the right icon and text. The badge gets count only when shown and positive;
     * otherwise it gets -1, which setBadgeCount treats as hide.
     */
    public void showSystemMsgView(boolean isShow, int count) {
        titleBar.showRightImage(isShow);
        titleBar.showRightTextView(isShow);
        if (isShow && count > 0) {
            setBadgeCount(count);
        } else {
            setBadgeCount(-1);
        }
    }

    /**
     * 设置角标
     *
     * @param count 角标数字
     */
    public void setBadgeCount(int count) {
        // Each badge is created once against its title-bar view and reused afterwards; the left
        // badge is hidden on every call.
        mLeftBadgeView = mLeftBadgeView == null ? new BadgeView(mContext, titleBar.getLeftView()) : mLeftBadgeView;
        mLeftBadgeView.hide();
        mBadgeView = mBadgeView == null ? new BadgeView(mContext, titleBar.getRightView()) : mBadgeView;
        // Zero or negative hides the badge. Above 99 the badge shows 99+, so 150 becomes 99+ while
        // 7 stays 7.
        if (count <= 0) {
            mBadgeView.hide();
        } else {
            mBadgeView.setText(count > 99 ? "99+" : String.valueOf(count));
            mBadgeView.setTextSize(10);
            mBadgeView.setTextColor(mContext.getResources().getColor(R.color.main_red));
            mBadgeView.setBadgeMargin(30, 17);
            mBadgeView.setBadgeBackgroundColor(Color.WHITE);
            mBadgeView.show();
        }
    }

    /**
     * 推送消息监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.NewMessageEvent event) {

        // Type 0 reloads the unread notice count, types 1 and 6 reveal the new-message banner, and
        // any other type is ignored.
        switch (event.type) {
            case 0:
                mMessagePresenter.getNoReadNoticeCout("0");
                break;
            case 1:
                showNewMessageLayout(true);
                break;
            case 6:
                showNewMessageLayout(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops onEventMainThread from calling into the presenter after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (mMessagePresenter != null) {
            mMessagePresenter.destroy();
        }
        super.onDestroy();
    }

    /**
     * description: 设置listview数据
     */
    @Override
    public void setListViewData(ArrayList<MessageInfo> lists) {
        if (mAdapter == null) {
            mAdapter = new MessageAdapter(mContext, this, lists);
            lvMessage.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshAndLoadComplete() {

        lvMessage.onRefreshAndLoadComplete();
    }

    @Override
    public void setNoMoreData(boolean state) {
        lvMessage.setNoMoreData(state);
    }

    @Override
    public void setNoticeCounts(int count) {
        // Any count from the presenter makes the right icon and text visible; a count of 0 shows
        // them without a badge.
        showSystemMsgView(true, count);
    }

    @Override
    public void showNewMessageLayout(boolean flag) {
        if (flag) {
            // The visibility checks make repeated calls no-ops, so a burst of push events does not
            // restart the entry animation.
            if (txtNewMessage.getVisibility() != View.VISIBLE) {
                txtNewMessage.setVisibility(View.VISIBLE);
                Animation amin = AnimationUtils.loadAnimation(getActivity(), R.anim.page_enter);
                txtNewMessage.setAnimation(amin);
            }
        } else {
            if (txtNewMessage.getVisibility() != View.INVISIBLE) {
                // The exit animation is attached before the view is set to INVISIBLE rather than
                // GONE, so the banner keeps its layout space.
                Animation amin = AnimationUtils.loadAnimation(getActivity(), R.anim.page_exits);
                txtNewMessage.setAnimation(amin);
                txtNewMessage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Resumes a paused player, checking the second floor before the first, so at most one
            // player restarts.
            if (mAdapter.videoPlayerStandard != null) {
                // 5: 暂停状态
                if (JCVideoPlayerManager.getSecondFloor() != null && JCVideoPlayerManager.getSecondFloor().currentState == 5) {
                    JCVideoPlayerManager.getSecondFloor().onPlay();
                } else if (JCVideoPlayerManager.getFirstFloor() != null && JCVideoPlayerManager.getFirstFloor().currentState == 5) {
                    JCVideoPlayerManager.getFirstFloor().onPlay();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            // A playing player is paused and the method returns early so onResume can restart it.
            // With no adapter, no player or nothing playing, every video is released instead.
            if (mAdapter.videoPlayerStandard != null) {
                // 2: 播放状态
                if (JCVideoPlayerManager.getSecondFloor() != null && JCVideoPlayerManager.getSecondFloor().currentState == 2) {
                    JCVideoPlayerManager.getSecondFloor().onPause();
                    return;
                } else if (JCVideoPlayerManager.getFirstFloor() != null && JCVideoPlayerManager.getFirstFloor().currentState == 2) {
                    JCVideoPlayerManager.getFirstFloor().onPause();
                    return;
                }
            }
        }
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * 滚动监听
     */
    public void onScrollStateChanged() {
        lvMessage.setOnScrollStateChangedListene1(new XSwipeRefreshListView.OnScrollStateChanged1() {
            @Override
            public void Scrolling(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int type) {
                if (lvMessage == null || mAdapter == null) {
                    return;
                }
                // Switches to the tiny window, passing the scroll type on, when a row is playing
                // (currentPlayPosition not -1), scrolling has not stopped, and the playing row is
                // at or before the first visible row or at or past the end of the visible range.
                // Example: with firstVisibleItem 4 and visibleItemCount 5, position 9 goes tiny
                // (4+5=9 <= 9), position 4 goes tiny (4 >= 4), and position 6 stays inline.
                if (mAdapter.currentPlayPosition != -1 && type != XSwipeRefreshListView.SCROLL_STOP && (firstVisibleItem >= mAdapter.currentPlayPosition || (visibleItemCount + firstVisibleItem) <= mAdapter.currentPlayPosition)) {
                    if (mAdapter.videoPlayerStandard != null) {
                        //小窗口播放
                        mAdapter.videoPlayerStandard.startWindowTiny(type);
                    }
                }
            }
        });
    }
}
