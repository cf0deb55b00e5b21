/*
 * Shows one subscribed company's post library as a page laid over its host fragment, and hides it
 * again from its back button. Callers pass the company in through transferData, and initData then
 * puts that company's d_cname in the title bar. So transferData must come before initData, or the
 * title stays unchanged. Showing and hiding only flip the root view's visibility, so the page and
 * its widgets stay built and keep their state between uses.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.view.page;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.base.view.BasePage;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.function.cloudPost.subscribe.bean.CompanySubedInfo;

public class PostLibraryPage extends BasePage<BasePresenter<BaseView>,BaseView> implements View.OnClickListener{

    private FrameLayout fl_content;
    private TextView tv_title;
    private LinearLayout ll_back;
    private XSwipeRefreshListView lv_postlibrary_listview;


    public PostLibraryPage(Activity context, BaseFragment<BasePresenter<BaseView>,BaseView> fragment) {
        super(context,fragment);
    }

    public void showPostLibraryPage(boolean isShow)
    {
        // INVISIBLE, not GONE, so the hidden page still takes its layout space.
        mRootView.setVisibility(isShow? View.VISIBLE: View.INVISIBLE);
    }

    private CompanySubedInfo mCompanySubedInfo;
    public void transferData(CompanySubedInfo companySubedInfo) {
        this.mCompanySubedInfo = companySubedInfo;
    }

    @Override
    public void onClick(View v) {

        // Only the back button gets this page as listener, so the default branch does nothing.
        switch (v.getId()) {
            /** 返回键*/
            case R.id.ll_back:
                backPressed();
                break;

            default:
                break;
        }

    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.page_post_library,null);

        fl_content = (FrameLayout)view.findViewById(R.id.fl_content);
        tv_title = (TextView)view.findViewById(R.id.tv_title);
        ll_back = (LinearLayout)view.findViewById(R.id.ll_back);

        lv_postlibrary_listview = (XSwipeRefreshListView) view.findViewById(R.id.lv_postlibrary_listview);


        // The back button's clicks come to onClick, which hides the page through backPressed.
        ll_back.setOnClickListener(this);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // With no company handed in yet, the title keeps whatever text it already has.
        if(mCompanySubedInfo!=null)
        {
            setTitle(mCompanySubedInfo.d_cname);
        }
    }

    /**
     * Only hides the page: the company and the views stay, so calling showPostLibraryPage(true)
     * brings it back as it was.
     */
    public void backPressed() {
        showPostLibraryPage(false);
    }

    /**
     * tv_title is set in initView, so this works only after initView has run.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }
}
