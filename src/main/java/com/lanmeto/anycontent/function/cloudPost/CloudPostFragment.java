/*
 * Shows the companies the user subscribes to in a pull-to-refresh list. A post library page and a
 * library file page are stacked in one frame, and a no-data page sits in another. All three are
 * shown or hidden, never swapped out. CloudPostPresenter drives the screen through the
 * ICloudPostView callbacks: list data, refresh end, no-data state, add button, guide and page
 * navigation. The list is requested again on pull-to-refresh, on lazy load, on the two EventBus
 * events of type 1001, and when the library page finishes. initData must build the pages before
 * starting the presenter.
 */
package com.lanmeto.anycontent.function.cloudPost;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.common.AnyContentEnum;
import com.lanmeto.anycontent.db.GuideManager;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.page.PostLibraryFilePage;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.page.PostLibraryPage;
import com.lanmeto.anycontent.function.cloudPost.subscribe.adapter.CompanyListAdapter;
import com.lanmeto.anycontent.function.cloudPost.subscribe.bean.CompanySubedInfo;
import com.lanmeto.anycontent.function.cloudPost.subscribe.page.CloudPostNoDatasPage;
import com.lanmeto.anycontent.function.cloudPost.subscribe.presenter.CloudPostPresenter;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.CloudPostFindSubscribCompnActivity;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.impl.ICloudPostView;
import com.lanmeto.anycontent.function.newbieguide.cloudpost.CloudPostNewbieGuide;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudPostFragment extends BaseFragment<BasePresenter<BaseView>, BaseView> implements ICloudPostView {
    @Bind(R.id.fl_cloudpost_content)
    FrameLayout flCloudpostContent;
    @Bind(R.id.fl_second_content)
    FrameLayout flSecondContent;
    @Bind(R.id.lv_subscribed)
    XSwipeRefreshListView lvSubscribed;
    @Bind(R.id.titlbar)
    NivagationBar titlbar;
    /**
     * The library page and file page share flCloudpostContent and are toggled by their show
     * methods.
     */
    private PostLibraryPage mPostLibraryPage;
    private PostLibraryFilePage mPostLibraryFilePage;
    private CloudPostNoDatasPage mCloudPostNoDataPage;
    private CompanyListAdapter mCompanyListAdapter;
    private CloudPostPresenter mCloudPostPresenter;
    private GuideManager mGuideManager;

    private String cid; //公司id
    /**
     * These are read from shared preferences in initData. cid goes with every getSubedList call,
     * and userId keys the newbie-guide flag.
     */
    private boolean isAdmin;
    private String userId;

    public PostLibraryPage getPostLibraryPage() {
        return mPostLibraryPage;
    }


    public PostLibraryFilePage getPostLibraryFilePage () {
        return mPostLibraryFilePage;
    }

    @Override
    public BasePresenter<BaseView> bindPresenter() {
        // The presenter is also kept in a field typed as CloudPostPresenter, so getSubedList,
        // onItemClick and start can be called without casts.
        mCloudPostPresenter = new CloudPostPresenter(mContext);
        return mCloudPostPresenter;
    }


    @Override
    public BaseView bindView() {
        return this;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_cloudpost, null);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // The isRegistered check stops a second registration of the same subscriber, which
        // EventBus rejects with an exception.
        if (! EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Order matters. initPostLibraryFilePage sets a callback on mPostLibraryPage, so the
        // library page must exist first, and every page exists before the presenter starts.
        initPostLibraryPage();
        initPostLibraryFilePage();
        initCloudPostNoDataPage();
        mCloudPostPresenter.start();
        if (mGuideManager == null)
            mGuideManager = new GuideManager(mContext);
        userId = SharedPreference.getUserId(mContext);
        cid = SharedPreference.getString("companyId", "", mContext);
        isAdmin = SharedPreference.getBoolean("isCompanyAdmin",false,mContext);

        // The list comes whole, so there is no "load more" footer (a load-more here would never end).
        lvSubscribed.setFooterViewEnable(false);
        lvSubscribed.setOnRefreshAndLoadListener(new XSwipeRefreshListView.OnRefreshAndLoadmoreListener() {
            @Override public void onLoadMore() {}
            @Override public void onRefresh() {
                // A refresh reloads the whole subscribed list, and refreshComplete later hides the
                // spinner.
                mCloudPostPresenter.getSubedList(cid,AnyContentEnum.REFRESH);

            }
        });

        titlbar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {}

            @Override
            public void onRightClick() {
                // The right title-bar button opens the company search screen. showAdd decides
                // whether this button is visible and enabled.
                goToReuqestSubscribCom();
            }
        });


    }

    @Override
    protected void OnLazyLoadData() {
        super.OnLazyLoadData();
        // Marks the file page visible, shows the spinner, then requests the list. The spinner
        // stays until the presenter calls refreshComplete.
        mPostLibraryFilePage.setFragmentVisable(true);

        lvSubscribed.setRefreshing(true);
        mCloudPostPresenter.getSubedList(cid,AnyContentEnum.REFRESH);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CloudCSubscribtEvent event){
        switch (event.type) {
            // Only type 1001 reloads the list, and other types are ignored. ThreadMode.MAIN
            // delivers the event on the main thread whatever thread posted it.
            case 1001:
                mCloudPostPresenter.getSubedList(cid, AnyContentEnum.REFRESH);
                break;
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CloudCertifyApplyEvent event){
         // Uses the same rule as the subscription event: only type 1001 triggers a reload.
         switch (event.type){
             case 1001:
                 mCloudPostPresenter.getSubedList(cid,AnyContentEnum.REFRESH);
                 break;
         }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Android can call this before initData has built the page, so the null check is needed.
        // The page is then told whether the fragment is visible.
        if (mPostLibraryFilePage != null)
            mPostLibraryFilePage.setFragmentVisable(getUserVisibleHint());
    }

    @Override
    public void onDestroy() {
        // Each object is null-checked so teardown works even if it was never created. The file
        // page only has its data cleared, while the presenter and library page are destroyed.
        if(mCloudPostPresenter != null)
            mCloudPostPresenter.destroy();
        if (mPostLibraryPage != null)
            mPostLibraryPage.destroy();
        if(mPostLibraryFilePage != null)
            mPostLibraryFilePage.clearData();
        mGuideManager = null;
        super.onDestroy();
    }

    /**
     * 页面初始化
     */
    private void initPostLibraryPage(){
        MainActivity act = (MainActivity) mContext;
        mPostLibraryPage = new PostLibraryPage(act,this);
        // The root view is added hidden, and goToPostLibraryPage shows it once a company is
        // chosen.
        flCloudpostContent.addView(mPostLibraryPage.mRootView);
        mPostLibraryPage.showPostLibraryPage(false);
    }

    private void initPostLibraryFilePage(){
        MainActivity act = (MainActivity) mContext;
        mPostLibraryFilePage = new PostLibraryFilePage(act,this);
        flCloudpostContent.addView(mPostLibraryFilePage.mRootView);
        mPostLibraryFilePage.showPostLibraryFilePage(false);

        // When the library page reports it has finished, the subscribed list is requested again.
        mPostLibraryPage.setOnPageFinishiCallback(new PostLibraryPage.OnPageFinishiCallback() {
            @Override
            public void onFinish() {
                mCloudPostPresenter.getSubedList(cid,AnyContentEnum.REFRESH);
            }
        });
    }

    private void initCloudPostNoDataPage(){
        MainActivity act = (MainActivity) mContext;
        mCloudPostNoDataPage = new CloudPostNoDatasPage(act,this);
        // The no-data page is initialised before its root view is added to flSecondContent and
        // hidden.
        mCloudPostNoDataPage.initData();
        flSecondContent.addView(mCloudPostNoDataPage.mRootView);
        mCloudPostNoDataPage.showCloudPostNoDataPage(false);
    }


    //判断是否有下载操作任务
    public File hasDownlaodindTask(){
        // Delegates to the file page, which reports the download in progress as a File.
        return mPostLibraryFilePage.hasDownloadingTask();
    }

    //跳到申请订阅公司界面
    public void goToReuqestSubscribCom(){
        Intent intent = new Intent(mContext,CloudPostFindSubscribCompnActivity.class);
        startActivity(intent);
        // openActivityAnimation belongs to MainActivity, so it is called only when the host is
        // that class.
        if(mContext instanceof MainActivity)
            ((MainActivity)mContext).openActivityAnimation();
    }

    @Override
    public void goToPostLibraryPage(CompanySubedInfo companySubedInfo) {
        // Each page is made visible before being filled with the chosen company's data.
        mPostLibraryPage.showPostLibraryPage(true);
        mPostLibraryPage.initData(companySubedInfo);
    }



    @Override
    public void goToPostLibraryFilePage(CompanySubedInfo companySubedInfo, PostLibraryInfo postLibraryInfo) {
        mPostLibraryFilePage.showPostLibraryFilePage(true);
        mPostLibraryFilePage.initData(companySubedInfo,postLibraryInfo);
    }


//imple ICloudPostView

    @Override
    public void setListViewData(ArrayList<CompanySubedInfo> lists) {
        // A null list is treated as an empty one, so the adapter always gets a list.
        if (lists == null)
            lists = new ArrayList<>();

        // The adapter and its click listener are created once per view. onDestroyView nulls the
        // adapter, so a recreated list gets a new one, and later calls only notify the existing
        // adapter.
        if (mCompanyListAdapter == null) {
            mCompanyListAdapter = new CompanyListAdapter(mContext,this,lists);
            lvSubscribed.setAdapter(mCompanyListAdapter);
            mCompanyListAdapter.setOnItemCliclListner(new CompanyListAdapter.OnItemCliclListner() {
                @Override
                public void onClick(int position, View v) {
                // Clicks during a refresh are ignored, so the presenter never handles a position
                // while the list is reloading.
                if (! lvSubscribed.isRefreshing()) {
                    mCloudPostPresenter.onItemClick(position);
                }
                }
            });

        } else {
            mCompanyListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshComplete() {
        // Checking first means a completion with no spinner showing does nothing.
        if (lvSubscribed.isRefreshing())
          lvSubscribed.setRefreshing(false);
    }

    @Override
    public void showAdd(boolean show) {
        titlbar.showRightImage(show);
        // The image is hidden and the button disabled together, so a hidden button cannot be
        // clicked.
        titlbar.setRightButtonEnable(show);
    }

    @Override
    public void setHasLoadOnce() {
        // Sets the base fragment's loaded-once flag only if it is not already set.
        if (!isHasLoadOnce())
            setHasLoadOnce(true);
    }

    @Override
    public void showNoData(boolean show) {
             mCloudPostNoDataPage.showCloudPostNoDataPage(show);
    }

    @Override
    public void showNewbieGuide(final boolean hasData) {
        // The guide shows once per user. The "cloupost_guide" flag is looked up by userId, and
        // when it is missing the first guide highlights the add button.
        if(!mGuideManager.findByColumnName(userId, "cloupost_guide")){
            new CloudPostNewbieGuide(mActivity).addHighLightHoleView(titlbar.getRightView(), 0)
                    .setOnGuideChangedListener(new CloudPostNewbieGuide.OnGuideChangedListener() {
                @Override
                public void onShowed() {

                }

                @Override
                public void onRemoved() {
                    // The second step highlights the first list row, so it runs only when hasData
                    // is true. post defers it to a later pass on the UI thread, after the first
                    // guide has been removed.
                    if(hasData){
                        lvSubscribed.post(new Runnable() {
                            @Override
                            public void run() {

                                new CloudPostNewbieGuide(mActivity)
                                        .addHighLightHoleView(lvSubscribed.getChildAt(0).findViewById(R.id.ll_cloudpost_content), 1)
                                        .addListImageView(R.drawable.img_cloudpost_2_guide)
                                        .show();
                            }
                        });
                    }
                }
            })
                    .addTopImageView(R.drawable.img_cloudpost_1_guide).show();
            // Marked as shown as soon as the first guide appears, not when it is dismissed.
            mGuideManager.updateByColumnName(userId, "cloupost_guide",true);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in initData. Nulling the adapter makes the next
        // setListViewData build a fresh adapter for the new list view.
        EventBus.getDefault().unregister(this);
        mCompanyListAdapter = null;
    }
}
