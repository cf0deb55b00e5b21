/*
 * An empty-state page for cloud posts that shows one of three panels based on the user's role,
 * read from shared preferences, and lets the user send a reminder once. initData resolves the role
 * and asks GuideManager whether this user already sent a reminder. Tapping the button calls
 * MessageApi.remind, and on success the page records the flag so later loads show it as sent.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.page;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.base.view.BasePage;
import com.lanmeto.anycontent.client.Message.MessageApi;
import com.lanmeto.anycontent.db.GuideManager;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.SharedPreference;

public class CloudPostNoDataPage extends BasePage {
	private MessageApi mMessageApi;
	private LinearLayout ll_user,ll_member;
	private FrameLayout fl_admin;
	private String userId;
	/**
	 * Defaults to the plain-user panel when no role flag is set.
	 */
	private int userType = 1002;
	private GuideManager mGuideManager;
	private TextView txt_admin_name,txt_remind;
	private String adminName;
	public CloudPostNoDataPage(Activity mActivity, BaseFragment mBaseFragment) {
		super(mActivity, mBaseFragment);
	}

	public void showCloudPostNoDataPage(boolean isShow) {
		// INVISIBLE hides the page but keeps its layout space.
		mRootView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}
	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.page_cloudpost_no_data, null);
		fl_admin = (FrameLayout) view.findViewById(R.id.fl_admin);
		ll_member = (LinearLayout) view.findViewById(R.id.ll_member);
		txt_admin_name = (TextView) view.findViewById(R.id.txt_admin_name);
		txt_remind = (TextView) view.findViewById(R.id.txt_remind);
		ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
		return view;
	}

	@Override
	public void initData() {
		mGuideManager = mGuideManager==null?new GuideManager(mContext):mGuideManager;
		mMessageApi = mMessageApi==null?new MessageApi(mContext):mMessageApi;
		userId = SharedPreference.getUserId(mContext);
		boolean isAdmin = SharedPreference.getBoolean("isCompanyAdmin", false, mContext);
		boolean isMember = SharedPreference.getBoolean("isCompanyMember", false, mContext);
		boolean isUser = SharedPreference.getBoolean("isUser", false, mContext);
		adminName = SharedPreference.getString("companyAdminName", "", mContext);
		// Later checks override earlier ones. Admin plus member gives 1001, and isUser wins over
		// both.
		if(isAdmin)userType = 1000;
		if(isMember)userType = 1001;
		if(isUser)userType = 1002;
		//查询是否提醒过
        boolean isRemind = mGuideManager.findByColumnName(userId, "remind");
        txt_remind.setEnabled(!isRemind);
        txt_remind.setText(isRemind ? "已发送提醒" : "发送提醒通知");
        setUserType(userType);
		txt_remind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blocking taps while the request is pending prevents duplicate sends. Both
				// callbacks turn clicking back on.
				txt_remind.setClickable(false);
				mMessageApi.remind(null, new MessageApi.OnRemindListener() {
					
					@Override
					public void onSuccess(boolean succes) {
						txt_remind.setClickable(true);
						// On failure the button stays enabled, so the user can try again.
						if(succes){
							txt_remind.setEnabled(false);
							txt_remind.setText("已发送提醒");
							mGuideManager.updateByColumnName(userId, "remind", true);
						} else{
							CustomToast.makeText(mContext, "提醒失败，稍后重试！", 1000);
						}
					}
					
					@Override
					public void onError(ErrorInfo error) {
						txt_remind.setClickable(true);
						// This error code gets its own message; any other error shows the server's
						// text.
						if(error.errorCode == 403015){
							CustomToast.makeText(mContext, "失败，您可能已被企业移除", 1000);
						} else{
							CustomToast.makeText(mContext, error.errorMsg, 1000);
						}
					}
				});
				
			}
		});
	}
	
	private void setUserType(int userType){
		switch (userType) {
		case 1000:	// 企业管理员
			ll_user.setVisibility(View.INVISIBLE);
			ll_member.setVisibility(View.INVISIBLE);
			fl_admin.setVisibility(View.VISIBLE);
			break;
		case 1001:	// 企业普通成员
			ll_user.setVisibility(View.INVISIBLE);
			ll_member.setVisibility(View.VISIBLE);
			fl_admin.setVisibility(View.INVISIBLE);
			// The literal string "null" from storage is shown as an empty name.
			txt_admin_name.setText("null".equals(adminName)?"":adminName);
			break;
		case 1002:	// 普通用户
			ll_user.setVisibility(View.VISIBLE);
			ll_member.setVisibility(View.INVISIBLE);
			fl_admin.setVisibility(View.INVISIBLE);
			break;

		// Any other value leaves the panels as they were inflated.
		default:
			break;
		}
	}

}
