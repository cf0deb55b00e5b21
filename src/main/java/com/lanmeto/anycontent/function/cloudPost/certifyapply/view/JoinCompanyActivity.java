/*
 * Lets the user search for companies by keyword and pick a result, or go to the company creation
 * screen. The company and its id arrive through the launching intent or saved state and are handed
 * to CompanyJoinPresenter. Keyword searches from the SearchView go to the same presenter. It
 * reports back through the CompanyJoinView callbacks, which fill the list, toggle the inline
 * message and show or hide the loading overlay. An EventBus subscription, registered in initData
 * and removed in onDestroy, lets another screen close this one.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.SearchView;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.presenter.CompanyJoinPresenter;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.impl.CompanyJoinView;
import com.lanmeto.anycontent.function.cloudPost.subscribe.adapter.SubscribCompanyChooseAdapter;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.common.ValuesUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoinCompanyActivity extends BaseActivity<BasePresenter<BaseView>, BaseView> implements CompanyJoinView {

    /**
     * These are the extra and saved-state keys. newIntent, initData and onSaveInstanceState all
     * use these two, so a value written by one is found by the others.
     */
    public static final String COMPANYINFO = "companyinfo";
    public static final String COMPANY_ID = "cid";
    @Bind(R.id.tv_search_company)
    TextView tvSearchCompany;
    @Bind(R.id.tv_create_company)
    TextView tvCreateCompany;
    @Bind(R.id.searchview)
    SearchView searchview;
    @Bind(R.id.rcv_subscribt_company)
    RecyclerView rcvSubscribtCompany;
    @Bind(R.id.tv_no_this_company)
    TextView tvNoThisCompany;
    @Bind(R.id.fm_parent)
    FrameLayout fmParent;
    @Bind(R.id.titlebar)
    NivagationBar titlebar;
    /**
     * Assigned only in bindPresenter. Every search, item click and the initData call go through
     * it.
     */
    private CompanyJoinPresenter findPresenter;
    private SubscribCompanyChooseAdapter adapter;
    /**
     * Holds the last non-empty search keyword. It is set before the request is sent, so
     * setListViewData can give it to the adapter.
     */
    private String currentKey;
    private LoadingPage mLoadingPage;
    private LinearLayoutManager mLayoutManager;
    //申请加入的C实体类

    private CompanyInfo mCompanyInfo;
    private String cid;


    /**
     * 跳转申请加入界面
     */
    public static Intent newIntent(Context mContext, CompanyInfo mCompanyInfo, String cid) {
        Intent intent = new Intent(mContext, JoinCompanyActivity.class);
        Bundle data = new Bundle();
        data.putParcelable(COMPANYINFO, mCompanyInfo);
        data.putString(COMPANY_ID, cid);
        intent.putExtras(data);
        return intent;
    }


    @OnClick({R.id.tv_search_company, R.id.tv_create_company})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_create_company:
                // Passes mCompanyInfo.cid rather than the cid field, turned into a string by
                // concatenation. It then closes this screen, so going back from the create screen
                // does not return here.
                mContext.startActivity(CreateCompanyActivity.newIntent(mContext, mCompanyInfo,mCompanyInfo.cid+""));
                this.onBackPressed();
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_cloudpost_join_company, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        nivagationColor = titlebar.getBackgroundColor();
        Intent mIntent = getIntent();
        // Saved state is consulted only when getIntent() returns null; otherwise the extras are
        // used. A missing bundle leaves both mCompanyInfo and cid null.
        Bundle data = mIntent == null ? savedInstanceState : mIntent.getExtras();
        mCompanyInfo = data == null ? null : (CompanyInfo) data.getParcelable(COMPANYINFO);
        cid = data == null ? null : data.getString(COMPANY_ID);
        // The presenter receives the company before any search can start. It may get null when
        // neither bundle held one.
        findPresenter.initData(mCompanyInfo);
        rcvSubscribtCompany.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        rcvSubscribtCompany.setLayoutManager(mLayoutManager);
        rcvSubscribtCompany.setItemAnimator(new DefaultItemAnimator());
        titlebar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                JoinCompanyActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        searchview.setStarSearchListner(new SearchView.IStarSearchListner() {
            @Override
            public void startSearch(String key, boolean isHandinput) {
                // With an empty keyword, a hand-typed search shows the inline hint in
                // tvNoThisCompany, and any other trigger shows a short toast instead. A non-empty
                // keyword is remembered and then searched.
                if (TextUtils.isEmpty(key)) {
                    if (isHandinput) {
                        showErrorPage("输入企业关键字,立即搜索企业");
                    } else
                        CustomToast.makeText(mContext, "请输入搜索内容", CustomToast.LENGTH_SHORT);
                } else {
                    currentKey = key;
                    findPresenter.getCompanyListnew(key);
                }
            }
        });
        initLoadingPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(COMPANYINFO, mCompanyInfo);
        outState.putString(COMPANY_ID, cid);
    }
    /**
     * 初始化加载布局
     */
    private void initLoadingPage() {
        // The cast requires mContext to be this activity. The loading view is added to fmParent
        // and closed at once, so it stays hidden until showLoadingPage(true, ...) is called.
        mLoadingPage = new LoadingPage(((JoinCompanyActivity) mContext));
        fmParent.addView(mLoadingPage.mRootView);
        mLoadingPage.initData();
        mLoadingPage.closeLoadingPage();
        mLoadingPage.setOnReloadingListner(new LoadingPage.OnReloadingClickListner() {
            @Override
            public void onReloadingClick(View view) {

            }
        });
    }

    /**
     * Delivered on the main thread. Only event type 1002 closes the screen; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CloudApplyJoinCpanyEvent event) {
        switch (event.type) {
            case 1002:
                finish();
                break;
        }
    }

    @Override
    public CompanyJoinPresenter bindPresenter() {
        findPresenter = new CompanyJoinPresenter(mContext);
        return findPresenter;
    }

    @Override
    public CompanyJoinView bindView() {
        return this;
    }

    @Override
    public void isShowInputManager(boolean isShow) {
        if (isShow)
            searchview.showTheInputMethodManager();
        else
            searchview.hideInputMethodManager();
    }

    @Override
    public void setListViewData(List<CompanyInfo> lists) {
        // Any visible message is hidden first. On the first result, a new adapter is built with
        // the list and key and attached, with an item-click hook that forwards the position to the
        // presenter. Later calls only refresh the existing adapter and update its key.
        closeErrorPage();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.setKey(currentKey);
        } else {
            adapter = new SubscribCompanyChooseAdapter(mContext, lists, currentKey, false);
            adapter.setOnItemClickListner(new SubscribCompanyChooseAdapter.OnItemClickListner() {
                @Override
                public void onItemClick(View view, int position) {
                    findPresenter.onItemClick(position);
                }
            });
            rcvSubscribtCompany.setAdapter(adapter);
        }
    }

    @Override
    public void recycleviewNotifydataPosition(int position) {
        // Ignored until the first results have created the adapter.
        if (adapter != null)
            adapter.notifyItemChanged(position);
    }

    @Override
    public void recycleviewNotifydata() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorPage(String msg) {
        // A null message falls back to the generic try-again string resource.
        if (msg == null) {
            msg = ValuesUtil.getString(R.string.toast_error_tryagain, mContext);
        }
        tvNoThisCompany.setText(msg);
        tvNoThisCompany.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeErrorPage() {
        tvNoThisCompany.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingPage(boolean isShow, String msg) {
        if (isShow) {
            // A null message keeps whatever loading text was set before.
            if (msg != null)
                mLoadingPage.setLoadingText(msg);
            mLoadingPage.showLoadingPage();
        } else
            mLoadingPage.closeLoadingPage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the soft keyboard, closes the screen and then calls backActivityAnimation.
        isShowInputManager(false);
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        adapter = null;
        // Pairs with the registration in initData, so the destroyed activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
