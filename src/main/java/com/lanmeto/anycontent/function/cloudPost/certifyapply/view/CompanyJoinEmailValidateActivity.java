/*
 * Collects a company email address and a verification code to confirm the user's request to join a
 * company, then sends a remind request naming the company and opens a result screen. The code text
 * and the commit button both go through onClick; each request first stops the earlier request held
 * in its handler field, so a repeat tap replaces rather than duplicates it. The two company
 * records and the join id arrive through newIntent's extras or saved state, are read once in
 * initData, and are reused by every request and by the next screen. Back navigation reopens the
 * join-application screen.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.LoadingButton;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.client.CloudPost.CertyfyApplyClient;
import com.lanmeto.anycontent.client.Message.MessageApi;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.db.RemindDao;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.db.RemindInfo;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.model.CJoinEmailInvalidateModel;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lidroid.xutils.http.HttpHandler;

public class CompanyJoinEmailValidateActivity extends BaseActivity<BasePresenter<BaseView>, BaseView> {
	@Bind(R.id.titlbar)
	NivagationBar titlbar;
	@Bind(R.id.et_email)
	EditText etEmail;
	@Bind(R.id.tv_validateCode)
	TextView tvValidateCode;
	@Bind(R.id.et_code)
	EditText etCode;
	@Bind(R.id.lbtn_commit)
	LoadingButton lbtnCommit;
	@Bind(R.id.fm_content)
	FrameLayout fmContent;
	private CJoinEmailInvalidateModel mEmailInvalidateModel;// 邮箱验证的Model
	/**
	 * Handles of in-flight requests, kept so a repeat tap or onDestroy can stop the earlier
	 * request.
	 */
	private HttpHandler<String> getEmailCodeHandler;
	private HttpHandler<String> emailInvalidateHandler;
	private MessageApi mMessageApi;
	private HttpHandler<String> mRemindHandler;// 提醒管理员申请认证的请求
	private CertyfyApplyClient mClient;
	private CompanyInfo mCompanyInfo;
	private CompanyInfo mApplyJoinCompanyInfo;// 加内企业信息
	/**
	 * Join id sent with both the email-code and validation requests and handed back to the
	 * application screen on back.
	 */
	private String mJoinCid;

	/**
	 * The same three keys are read in initData and rewritten in onSaveInstanceState, so renaming
	 * one means changing all three places.
	 */
	public static Intent newIntent(Context context, CompanyInfo companyInfo, CompanyInfo applyJoinInfo, String cid) {
		Intent intent = new Intent(context, CompanyJoinEmailValidateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("companyinfo", companyInfo);
		bundle.putParcelable("applyjoinInfo", applyJoinInfo);
		bundle.putString("cid", cid);
		intent.putExtras(bundle);
		return intent;
	}


	/**
	 * Both ids share this handler through the binder's debounced listeners; any other id is
	 * ignored.
	 */
	@OnClick({R.id.tv_validateCode, R.id.lbtn_commit})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_validateCode:
				getEmailCode();
				break;
			case R.id.lbtn_commit:
				emialInvalidate();
				break;
			default:
				break;
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.activity_cloudpost_join_company_email_validate, null);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		nivagationColor = titlbar.getBackgroundColor();
		Intent intent = getIntent();
		// Intent extras take priority, so savedInstanceState is used only when getIntent returns
		// null; a null bundle leaves all three values null.
		Bundle bundle = intent == null ? savedInstanceState : intent.getExtras();
		mCompanyInfo = bundle == null ? null : (CompanyInfo) bundle.getParcelable("companyinfo");
		mApplyJoinCompanyInfo = bundle == null ? null : (CompanyInfo) bundle.getParcelable("applyjoinInfo");
		mJoinCid = bundle == null ? null : bundle.getString("cid");
		mClient = new CertyfyApplyClient(mContext);
		mEmailInvalidateModel = new CJoinEmailInvalidateModel(mContext);
		setNivagationBarListner();
	}

	public void setNivagationBarListner() {
		// The left button acts like the system back key; the right button does nothing.
		titlbar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
			@Override
			public void onLeftClick() {
				onBackPressed();
			}

			@Override
			public void onRightClick() {

			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the keys newIntent uses so initData can read either source the same way.
		outState.putParcelable("companyinfo",mCompanyInfo);
		outState.putParcelable("applyjoinInfo",mApplyJoinCompanyInfo);
		outState.putString("cid",mJoinCid);
	}

	/**
	 * An invalid email only shows a toast and sends nothing; on success the email is not kept, so
	 * the commit step reads the field again.
	 */
	public void getEmailCode() {
		String inputEmail = String.valueOf(etEmail.getText());
		boolean emailIsCorrect = checkInputEmail(inputEmail);
		if (emailIsCorrect) {
			// Lazily recreates the model when it is null.
			mEmailInvalidateModel = mEmailInvalidateModel == null ? new CJoinEmailInvalidateModel(mContext) : mEmailInvalidateModel;
			mEmailInvalidateModel.stopRequest(getEmailCodeHandler);
			getEmailCodeHandler = mEmailInvalidateModel.getEmailCode(mJoinCid, inputEmail, new CJoinEmailInvalidateModel.OnGetEmailCodeCallback() {
				@Override
				public void onSuccess(String code) {
					CustomToast.makeText(mContext, "验证码已成功发送到您的邮箱,请注意查收", 1000);
				}

				@Override
				public void onFailure(ErrorInfo errorInfo) {
					if (errorInfo != null) {
						// The resource name is NRJ_ERROR_CODE_ plus the server code, so error code
						// 1234 looks up the string NRJ_ERROR_CODE_1234.
						int id = ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode);
						CustomToast.makeText(mContext, id, CustomToast.LENGTH_SHORT);
					} else {
						CustomToast.makeText(mContext, "获取验证码失败", 1000);
					}
				}
			});
		}
	}

	/**
	 * Requires a valid email and a non-empty code; otherwise a toast is shown and no request is
	 * made.
	 */
	public void emialInvalidate() {
		String inputEmail = String.valueOf(etEmail.getText());
		String code = String.valueOf(etCode.getText());
		boolean emialIscorrect = checkInputEmail(inputEmail);
		if (emialIscorrect) {
			if (TextUtils.isEmpty(code)) {
				CustomToast.makeText(mContext, "验证码不能为空", 1000);
			} else {
				mEmailInvalidateModel = mEmailInvalidateModel == null ? new CJoinEmailInvalidateModel(mContext) : mEmailInvalidateModel;
				mEmailInvalidateModel.stopRequest(emailInvalidateHandler);
				// The button stays disabled with a spinner for the whole flow; only the failure
				// branches that show a toast re-enable it, since the success paths move on to the
				// remind request, which finishes the activity.
				lbtnCommit.showLoadingPb(true);
				lbtnCommit.setBunEnable(false);
				emailInvalidateHandler = mEmailInvalidateModel.emailInvalidate(mJoinCid, inputEmail, code, new CJoinEmailInvalidateModel.OnEmailInvalidateCallback() {
					@Override
					public void onSuccess() {
						remindAdminApplyCertify();
					}

					@Override
					public void onFailure(ErrorInfo errorInfo) {
						if (errorInfo != null) {
							// Error 404022 is handled like success: no toast, the button stays
							// disabled, and the remind request is sent.
							if (errorInfo.errorCode == 404022) {
								remindAdminApplyCertify();
								return;
							} else {
								int errorId = ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode);
								CustomToast.makeText(mContext, errorId, 1000);
							}
						} else {
							CustomToast.makeText(mContext, "企业邮箱验证失败,请稍后重试", 1000);
						}
						lbtnCommit.showLoadingPb(false);
						lbtnCommit.setBunEnable(true);
					}
				});
			}
		}
	}

	/**
	 * 提醒认证专员进行审核
	 */
	public void remindAdminApplyCertify() {
		// Stops any earlier remind request before sending a new one keyed by the company name.
		mMessageApi = mMessageApi == null ? new MessageApi(mContext) : mMessageApi;
		mMessageApi.stopRequest(mRemindHandler);
		mRemindHandler = mMessageApi.remind(mCompanyInfo.name, new MessageApi.OnRemindListener() {
			@Override
			public void onSuccess(boolean success) {
				// Only a true result stores a reminder record and passes 1001 to the result
				// screen; false or an error passes 1002, and every branch then finishes this
				// activity.
				if (success) {
					//更新催促数据库信息
					RemindInfo info = new RemindInfo(SharedPreference.getUserId(mContext), mCompanyInfo.cid, 1);
					RemindDao dao = new RemindDao(mContext);
					dao.add(info);
					// 加内认证成功
					mContext.startActivity(CompanyJoinSucessActivity.newIntent(mContext, mCompanyInfo, mApplyJoinCompanyInfo, 101, 1001));
				} else {
					// 加内认证成功，但是提醒邮件发送失败
					mContext.startActivity(CompanyJoinSucessActivity.newIntent(mContext, mCompanyInfo, mApplyJoinCompanyInfo, 101, 1002));
				}
				finish();
			}

			@Override
			public void onError(ErrorInfo errorInfo) {
				// 加内认证成功，但是提醒邮件发送失败
				mContext.startActivity(CompanyJoinSucessActivity.newIntent(mContext, mCompanyInfo, mApplyJoinCompanyInfo, 101, 1002));
				finish();
			}
		});
	}

	/**
	 * 邮箱校验：不能为空且格式正确
	 *
	 * @return boolean
	 */
	public boolean checkInputEmail(String inputEmail) {
		// Emptiness is checked before format so an empty field gets its own message; each failure
		// shows a toast and returns false.
		boolean result = false;
		if (TextUtils.isEmpty(inputEmail)) {
			CustomToast.makeText(mContext, "请输入企业邮箱", 1000);
		} else if (!StringUtil.isEmail(inputEmail)) {
			CustomToast.makeText(mContext, "邮箱格式错误!", 1000);
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Hides the keyboard from the code field, then opens the join-application screen with the
		// same company and join id, passing null as the last argument.
		SystemUtil.hideInputMethodManager(etCode, mContext);
		mContext.startActivity(ApplyJoinCompanyActivity.newIntent(mContext, mCompanyInfo, mJoinCid, null));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops both request handlers held for the model, then clears the stored company data and
		// join id.
		if (mEmailInvalidateModel != null) {
			mEmailInvalidateModel.stopRequest(getEmailCodeHandler);
			mEmailInvalidateModel.stopRequest(emailInvalidateHandler);
			mEmailInvalidateModel = null;
			mJoinCid = null;
			mCompanyInfo = null;
			mApplyJoinCompanyInfo = null;
		}
		// The remind request runs on MessageApi, not the model, so it is stopped separately.
		if (mMessageApi != null) {
			mMessageApi.stopRequest(mRemindHandler);
		}
		super.onDestroy();
	}
}
