/*
 * Lets the user search companies by keyword and shows the matches in a list. The search bar's
 * listener hands non-empty text to CompanyFindPresenter, which calls back through the
 * CompanyFindView methods. Those callbacks fill or refresh the list, show a message in
 * tvNoThisCompany, or toggle a LoadingPage overlay. The last searched text is kept in currentKey,
 * so a subscription event can repeat the query and the adapter can be given the key. The activity
 * registers with EventBus in initData and unregisters in onDestroy.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.view;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.customView.SearchView;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.function.cloudPost.subscribe.adapter.SubscribCompanyChooseAdapter;
import com.lanmeto.anycontent.function.cloudPost.subscribe.presenter.CompanyFindPresenter;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.impl.CompanyFindView;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.common.ValuesUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：查找企业界面
 */
public class CloudPostFindSubscribCompnActivity extends BaseActivity<BasePresenter<BaseView>, BaseView> implements CompanyFindView {

    @Bind(R.id.searchview)
    SearchView searchview;
    @Bind(R.id.rcv_subscribt_company)
    RecyclerView rcv_company;
    @Bind(R.id.tv_no_this_company)
    TextView tvNoThisCompany;
    @Bind(R.id.fm_parent)
    FrameLayout fmParent;

    private SubscribCompanyChooseAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private CompanyFindPresenter findPresenter;
    private LoadingPage mLoadingPage;
    /**
     * Holds the last non-empty text sent to the presenter; it stays null until the first search.
     */
    private String currentKey;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_cloudpost_company_search, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // initData from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // findPresenter is only assigned in bindPresenter, which must have run before this line.
        findPresenter.initData();
        rcv_company.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        rcv_company.setLayoutManager(mLayoutManager);
        rcv_company.setItemAnimator(new DefaultItemAnimator());
        searchview.setStarSearchListner(new SearchView.IStarSearchListner() {
            @Override
            public void startSearch(String text, boolean hasTexChange) {
                // Empty text has two outcomes. If the text changed, the list area shows the typing
                // prompt. If the user searched with nothing typed, a short toast asks for input.
                if (TextUtils.isEmpty(text)) {
                    if (hasTexChange) {
                        showErrorPage("输入企业关键字,立即搜索企业");
                    } else {
                        CustomToast.makeText(mContext, "请输入搜索内容", CustomToast.LENGTH_SHORT);
                    }
                } else {
                    currentKey = text;
                    findPresenter.getCompanyList(text);
                }
            }
        });
        searchview.setCancelOnCliclkListner(new SearchView.ICancelOnCliclkListner() {
            @Override
            public void cancelOnClick() {
                // Cancel in the search bar behaves like the back key.
                onBackPressed();
            }
        });
        initLoadingPage();
    }

    private void initLoadingPage() {
        // The cast requires mContext to be this activity.
        CloudPostFindSubscribCompnActivity act = (CloudPostFindSubscribCompnActivity) mContext;
        mLoadingPage = new LoadingPage(act);
        // The overlay is added inside fmParent and starts closed; showLoadingPage opens it later.
        fmParent.addView(mLoadingPage.mRootView);
        mLoadingPage.initData();
        mLoadingPage.closeLoadingPage();

        mLoadingPage.setOnReloadingListner(new LoadingPage.OnReloadingClickListner() {
            @Override
            public void onReloadingClick(View view) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CloudCSubscribtEvent event) {
        // Type 1001 fetches the list again with the same key; other types are ignored.
        switch (event.type) {
            case 1001:
                findPresenter.getCompanyList(currentKey);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CloudCertifyApplyEvent event) {
        int type = event.type;
    }

    @Override
    public CompanyFindPresenter bindPresenter() {
        findPresenter = new CompanyFindPresenter(mContext);
        return findPresenter;
    }

    @Override
    public CompanyFindView bindView() {
        return this;
    }

    @Override
    public void isShowInputManager(boolean isShow) {
        if (isShow) {
            searchview.showTheInputMethodManager();
        } else {
            searchview.hideInputMethodManager();
        }
    }

    @Override
    public void setListViewData(List<CompanyInfo> lists) {
        // The first result creates the adapter with this list and currentKey, and wires row clicks
        // to the presenter by position. Later calls do not pass lists on; they only notify the
        // existing adapter and update its key. New results must therefore land in the list object
        // the adapter was built with.
        closeErrorPage();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.setKey(currentKey);
        } else {
            adapter = new SubscribCompanyChooseAdapter(mContext, lists, currentKey, true);
            adapter.setOnItemClickListner(new SubscribCompanyChooseAdapter.OnItemClickListner() {
                @Override
                public void onItemClick(View v, int position) {
                    findPresenter.onItemClick(position);
                }
            });
            rcv_company.setAdapter(adapter);
        }
    }

    @Override
    public void recycleviewNotifydataPosition(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void recycleviewNotifydata() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorPage(String error) {
        // A null message falls back to the generic try-again string resource.
        error = error == null ? ValuesUtil.getString(R.string.toast_error_tryagain, mContext) : error;
        tvNoThisCompany.setText(error);
        tvNoThisCompany.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeErrorPage() {
        tvNoThisCompany.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingPage(boolean show, String loadingText) {
        if (show) {
            // A null loadingText keeps whatever text the overlay showed before.
            if (loadingText != null) {
                mLoadingPage.setLoadingText(loadingText);
            }
            mLoadingPage.showLoadingPage();
        } else {
            mLoadingPage.closeLoadingPage();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        // Drops the adapter and unregisters before super.onDestroy, matching the registration in
        // initData.
        adapter = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
