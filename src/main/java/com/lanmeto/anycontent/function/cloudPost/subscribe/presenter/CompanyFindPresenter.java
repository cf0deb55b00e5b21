/*
 * Searches companies by a code through SubSrcibCompClient, shows the results in CompanyFindView,
 * and opens a company detail screen on item click. Each search stops the previous request, shows a
 * loading page, and hides it again on both success and failure. A successful response replaces the
 * held list. detachView stops the request and drops the list.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.presenter;

import android.content.Context;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.client.CloudPost.SubSrcibCompClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.CpmpanyInfoActivity;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.impl.CompanyFindView;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CompanyFindPresenter extends BasePresenter<BaseView> {

	private CompanyFindView view;

	private HttpHandler<String> companyFindHandler;
	private SubSrcibCompClient scClient;
	private List<CompanyInfo> list;

	public CompanyFindPresenter(Context c) {
		super(c);
	}

	public void initData(){
		// The view is cast here, so this must run after a view is attached.
		view = (CompanyFindView) getView();
		scClient = new SubSrcibCompClient(mContext);
		list = new ArrayList<CompanyInfo>();
	}
	
	public void getCompanyList(final String companyCode){
		// Initialised here as well in case a search starts before initData.
		if(scClient == null){
			initData();
		}
		// companyFindHandler is overwritten below, so the earlier request is stopped while its
		// handle is still held.
		scClient.stopRequest(companyFindHandler);
		view.showLoadingPage(true, "查询中...");
		companyFindHandler = scClient.getCompanyList(companyCode, new SubSrcibCompClient.OnGetCompanyListener() {
			
			@Override
			public void onGetCompanyListSuccess(
					ArrayList<CompanyInfo> infoList) {
				// Cleared first, so a null or empty result leaves no old rows for onItemClick to
				// open.
				list.clear();
				if(infoList == null || infoList.isEmpty()){
					// The searched code is formatted into the no-company message.
					view.showErrorPage(String.format(ValuesUtil.getString(R.string.cloudpost_sub_findcom_no_company,mContext),companyCode));
				}else{
					list.addAll(infoList);
					view.setListViewData(list);
				}
				view.showLoadingPage(false,null);
			}
			
			@Override
			public void onGetCompanyLisFailure(ErrorInfo info) {
				// A null error falls back to a generic failure string.
				if(info != null){
					Toast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + info.errorCode), 0).show();
				}else{
					Toast.makeText(mContext, ValuesUtil.getString(R.string.cloudpost_sub_findcom_failure,mContext), 0).show();
				}
				view.showLoadingPage(false,null);
			}
		});
	}
	
	public void onItemClick(int position){
		// An out-of-range position does nothing; the detail intent gets null plus the company's
		// cid.
		if(list != null && list.size() > position){
			mContext.startActivity(CpmpanyInfoActivity.newIntent(mContext,null,list.get(position).cid));
		}
	}
	
	@Override
	public void detachView() {
		scClient.stopRequest(companyFindHandler);
		if(list != null){
			list.clear();
			// Once this is null, onItemClick does nothing until initData creates a new list.
			list = null;
		}
		super.detachView();
	}
}
