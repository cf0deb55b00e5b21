/*
 * Searches companies by keyword and opens the join-application screen for the company the user
 * picks. getCompanyListnew shows a loading page and stops any earlier search. It then fills the
 * shared list with the results, or shows a "no company" page that includes the keyword.
 * onItemClick reads the same list by position, so positions match the rows shown. initData must
 * run first, since it sets the view and the list; detachView stops the search and releases the
 * list.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.presenter;

import android.content.Context;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.client.CloudPost.SubSrcibCompClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.ApplyJoinCompanyActivity;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.impl.CompanyJoinView;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CompanyJoinPresenter extends BasePresenter<BaseView> {

    private HttpHandler<String> companyFindHandler;
    private CompanyJoinView view;
    private CompanyInfo info;
    private SubSrcibCompClient scClient;
    /**
     * Holds the last search results in display order; onItemClick indexes into it.
     */
    private List<CompanyInfo> list ;

    public CompanyJoinPresenter(Context context) {
        super(context);
    }

    public void initData(CompanyInfo info) {
        view = (CompanyJoinView) getView();
        scClient = new SubSrcibCompClient(mContext);
        list = new ArrayList<>();
        this.info = info;
    }

    /**
     * Re-creates the client if it is null, but uses view and list as they are, so initData must
     * have been called.
     */
    public void getCompanyListnew(final String key) {
        if(scClient==null){
            scClient=new SubSrcibCompClient(mContext);
        }
        scClient.stopRequest(companyFindHandler);
        view.showLoadingPage(true, "查询中...");
        companyFindHandler= scClient.getSearchCompanyList(key, new SubSrcibCompClient.OnGetCompanyListener() {

            @Override
            public void onGetCompanyListSuccess(ArrayList<CompanyInfo> mCompany) {
                // Cleared first so each search replaces the earlier results rather than adding to
                // them.
                list.clear();
                if(mCompany!=null && mCompany.isEmpty()){
                    // The format string takes the search key, so searching "abc" with no match
                    // shows a message that contains "abc".
                    view.showErrorPage(String.format(ValuesUtil.getString(R.string.cloudpost_sub_findcom_no_company, mContext), key));
                }else{
                    list.addAll(mCompany);
                    view.setListViewData(list);
                }
                // The loading page is hidden after either branch.
                view.showLoadingPage(false, null);
            }

            @Override
            public void onGetCompanyLisFailure(ErrorInfo einfo) {
                // A known error code is shown as the string resource named NRJ_ERROR_CODE_ plus
                // the code; otherwise a generic search-failed text is shown.
                if (einfo != null) {
                    Toast.makeText(mContext,
                            ResourceIdGetUtil.getStringId(mContext,
                                    "NRJ_ERROR_CODE_" + einfo.errorCode),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext,
                            ValuesUtil.getString(R.string.cloudpost_sub_findcom_failure,mContext),
                            Toast.LENGTH_SHORT).show();
                }
                view.showLoadingPage(false, null);

            }
        });
    }


    //item点击跳转页面
    public void onItemClick(final int position){
        // Passes the company from initData and the cid of the picked row; the last argument is
        // null.
        mContext.startActivity(ApplyJoinCompanyActivity.newIntent(mContext, info, list.get(position).cid,null));
    }

    @Override
    public void detachView() {
        // Stops any pending search, then clears and drops the list.
        scClient.stopRequest(companyFindHandler);
        if(list!=null){
            list.clear();
            list=null;
        }
        super.detachView();
    }
}
