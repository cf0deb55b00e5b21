/*
 * Loads the companies the user is subscribed to through CloudPostModel, filters each row by an
 * admin flag read once at construction, and hands the kept rows to ICloudPostView. start must run
 * before getSubedList, because it takes the view and creates the model and the backing list. A
 * REFRESH request clears the list before adding rows, and any other type appends to what is
 * already shown. onItemClick opens a company only when its personal subscription is "1", showing a
 * toast for other states. destroy cancels the pending list request.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.client.CloudPost.SubSrcibCompClient;
import com.lanmeto.anycontent.common.AnyContentEnum;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.subscribe.bean.CompanySubedInfo;
import com.lanmeto.anycontent.function.cloudPost.subscribe.model.CloudPostModel;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.impl.ICloudPostView;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;

public class CloudPostPresenter extends BasePresenter<BaseView> {

	/**
	 * Filled by the fetch callback and read by onItemClick, so click positions index into this
	 * list.
	 */
	private ArrayList<CompanySubedInfo> CompanySubedDatas;

	private ICloudPostView mCloudPostView;
	private CloudPostModel mCloudPostModel;
	private Context mContext;
	private HttpHandler<String> mGetSubedListHandler;

	private boolean isAdmin;

	public CloudPostPresenter(Context context) {
		super(context);
		mContext = context;

		// Read only here, so a later change to the stored flag is not seen by this instance.
		isAdmin = SharedPreference.getBoolean("isCompanyAdmin", false, mContext);
	}

	public void start() {
		mCloudPostView = (ICloudPostView) getView();
		// The model and the list are reused on repeated start calls, so rows already loaded
		// survive a re-attach.
		mCloudPostModel = (mCloudPostModel == null ? new CloudPostModel(mContext) : mCloudPostModel);
		CompanySubedDatas = (CompanySubedDatas == null ? new ArrayList<CompanySubedInfo>() : CompanySubedDatas);
	}

	/**
	 * A type of REFRESH replaces the rows; any other value appends to them.
	 */
	public void getSubedList(String cid, final int type) {

		mGetSubedListHandler = mCloudPostModel.getsubedlist(cid, new SubSrcibCompClient.OnGetsubedlistListener() {

			@Override
			public void OnGetsubedlistSuccess(ArrayList<CompanySubedInfo> lists) {

				// On a load-more, an empty page keeps the rows already shown; the no-data view
				// is switched on only when no rows remain.
				if (lists.isEmpty()) {

					if (type == AnyContentEnum.REFRESH) {
						CompanySubedDatas.clear();
					}

					mCloudPostView.showNoData(CompanySubedDatas.isEmpty());

				} else {
					mCloudPostView.showNoData(false);

					if (type == AnyContentEnum.REFRESH) {
						CompanySubedDatas.clear();
					}

					// Admins see every company except those with neither a company nor a personal subscription
					for (CompanySubedInfo companySubedInfo : lists) {
						if (isAdmin) {
							if (!companySubedInfo.sub_company.equals("") || !companySubedInfo.sub_personal.equals("0")) {
								CompanySubedDatas.add(companySubedInfo);
							}
						} else {
							// Example: sub_personal "0" with sub_company "2" is dropped here but
							// kept for an admin, because that sub_company is not empty.
							if (companySubedInfo.sub_personal.equals("1") || companySubedInfo.sub_company.equals("1")) {
								CompanySubedDatas.add(companySubedInfo);
							} else {
								continue;
							}
						}
					}
				}

				mCloudPostView.setListViewData(CompanySubedDatas);

				if (type == AnyContentEnum.REFRESH) {
					mCloudPostView.refreshComplete();
				}
				mCloudPostView.setHasLoadOnce();
				// The guide is shown only when at least one row is kept.
				mCloudPostView.showNewbieGuide(CompanySubedDatas.isEmpty() ? false : true);
			}

			@Override
			public void OnGetsubedlistFailure(ErrorInfo errorInfo) {

				// A failure leaves the rows as they are and only ends a refresh indicator.
				if (type == AnyContentEnum.REFRESH) {
					mCloudPostView.refreshComplete();
				}

				// The message is a string resource whose name is built from the error code.
				CustomToast.makeText(mContext,
						ValuesUtil.getString(
								ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode), mContext),
						1000);
			}
		});
	}

	public void onItemClick(int position) {

		CompanySubedInfo subedInfo = null;

		// An out-of-range position is ignored and nothing is opened.
		if (CompanySubedDatas != null && CompanySubedDatas.size() > position) {
			subedInfo =  CompanySubedDatas.get(position);
		}


		if (subedInfo != null && checkSubscribtState(subedInfo)) {
			mCloudPostView.goToPostLibraryPage(subedInfo);
		}
	}

	/**
	 * Returns true only when sub_personal is "1". When it is "0", sub_company values "0" to "3"
	 * each pick a toast message, and any other value shows nothing.
	 */
	public boolean checkSubscribtState(CompanySubedInfo companySubedInfo) {

		String subscribtState = companySubedInfo.sub_personal;
		String certifyApplyState = companySubedInfo.sub_company;
		String msg = null;

		if (subscribtState.equals("0")) {
			if (certifyApplyState.equals("2")) {
				msg = "您的访问凭证已被删除!.";

			} else if (certifyApplyState.equals("3")) {
				msg = "您的访问凭证已过期!";

			} else if (certifyApplyState.equals("1")) {
				msg = "您已获得企业的访问凭证\n订阅企业即可查看企业的发布内容";

			} else if (certifyApplyState.equals("0")) {
				msg = "您的凭证申请正在审核中…\n订阅企业即可立即查看企业的公开内容";
			}
		}

		if (!TextUtils.isEmpty(msg)) {
			CustomToast.makeText(mContext, msg, 1000);
		}

		return subscribtState.equals("1");
	}

	public void destroy() {

		// The handler stays null until the first getSubedList call.
		if (mGetSubedListHandler != null) {
			mGetSubedListHandler.cancel();
		}
	}
}
