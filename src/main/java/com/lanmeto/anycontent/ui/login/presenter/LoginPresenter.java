/*
 * Runs the login screen for account and password sign-in and for third-party sign-in through
 * WeChat, QQ or Sina, then chooses the next screen. Both paths end the same way: a successful
 * sign-in stores tokenId and userId, and checkToken loads the profile and writes it to
 * SharedPreference. checkUserInfo then reads those stored values back to ask for the company role.
 * The isThirdLogin flag, set by whichever sign-in succeeded, decides whether the flow ends with
 * the first-login check or the account-versus-username check. initData must run after the view is
 * attached and before any login call, and detachView cancels pending requests.
 */
package com.lanmeto.anycontent.ui.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.AuthInfoNew;
import com.lanmeto.anycontent.bean.UserInfo;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.client.TirdeLoginClient;
import com.lanmeto.anycontent.db.GuestureLockManager;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.ui.login.view.impl.ILoginView;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginPresenter extends BasePresenter<BaseView> {

	/**
	 * Cast from getView() in initData, so it stays null until initData has run.
	 */
	private ILoginView mView;
	private EACPClient eacpClient;
	private HttpHandler<String> mTokenHandler;
	private GuestureLockManager mGuestureLockManager;
	private UMShareAPI mShareAPI;
	/**
	 * Seeded from stored values in initData and overwritten by each successful sign-in; checkToken
	 * sends this pair.
	 */
	private String tokenId;
	private String userId;
	private HttpHandler<String> mGetUserCompanyInfoHandler;
	private boolean isThirdLogin = false;
	private TirdeLoginClient thidrLoginClent;
	/**
	 * The launch intent; a "type" extra equal to "comFromShare" sends the user to the share screen
	 * once the profile loads.
	 */
	private Intent intents;

	public LoginPresenter(Context context) {
		super(context);

	}

	public void initData(Intent intent) {
		intents = intent;
		mView = (ILoginView) getView();
		eacpClient = new EACPClient(mContext);
		// Keeps an existing manager across repeated initData calls; after detachView nulls it, the
		// next call builds a new one.
		mGuestureLockManager = mGuestureLockManager == null ? new GuestureLockManager(mContext) : mGuestureLockManager;
		// The cast requires mContext to be a LoginNewActivity; any other context throws
		// ClassCastException.
		mShareAPI = UMShareAPI.get((LoginNewActivity) mContext);
		userId = SharedPreference.getUserId(mContext);
		tokenId = SharedPreference.getTokenId(mContext);
	}

	public void userLogin(final String account, String pwd) {
		mView.showLoadingPage(true);
		// Base64.DEFAULT appends a trailing newline, so "abc" is sent as "YWJj\n"; the bytes come
		// from the platform default charset.
		final String passwordEncrypt = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
		eacpClient.login(account, passwordEncrypt, new EACPClient.EACPAuthCallBack() {
			@Override
			public void authSuccess(AuthInfoNew info) {
				tokenId = info.mTokenid;
				userId = info.mUserid;
				SharedPreference.putString("login_mode", "normalMode", mContext);
				isThirdLogin = false;
				// Marks the session as a password login before checkToken, so checkUserInfo later
				// takes the account-versus-username branch.
				checkToken();
			}

			@Override
			public void authFailure(ErrorInfo errorInfo) {
				mView.showLoadingPage(false);
				// The message resource is looked up by a name built from the code, so error code
				// 401 becomes "NRJ_ERROR_CODE_401".
				mView.shoeErrorDialog(ValuesUtil.getString(
						ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode), mContext));
			}
		});
	}

	/**
	 * check token
	 */
	private void checkToken() {
		mView.showLoadingPage(true);
		// The handler is kept so detachView can cancel this request if the screen goes away first.
		mTokenHandler = eacpClient.getUserInfoByToken(userId, tokenId, new EACPClient.EACPUserInfoCallBack() {
			@Override
			public void UserInfoSuccess(UserInfo userInfo) {
				Log.e("ss \u83b7\u53d6\u7528\u6237\u6570\u6570\u636e", "dd " + userInfo.toString());
				// The lookup uses the userId field from sign-in, not the id in the returned
				// profile.
				SharedPreference.putBoolean("gesture_lock",
						!TextUtils.isEmpty(mGuestureLockManager.find(userId)), mContext);// 判断用户是否有手势密码

				SharedPreference.setTokenId(mContext, tokenId);
				// Both account and phone are filled from userInfo.phone; a third-party sign-in's
				// blanked values are replaced here.
				SharedPreference.setUserId(mContext, userInfo.mUserid);
				SharedPreference.putString("account", userInfo.phone, mContext);
				SharedPreference.putString("phone", userInfo.phone, mContext);
				SharedPreference.putString("useremail", userInfo.mEmail, mContext);
				SharedPreference.putString("username", userInfo.mName, mContext);
				SharedPreference.putInt("accountType", userInfo.accountType, mContext);
				SharedPreference.putBoolean("attach_weixin", userInfo.isBindWX, mContext);
				SharedPreference.putString("weixin_nikename", userInfo.wxNick, mContext);
				Log.e("\u662f\u5426\u7ed1\u5b9a", "\u7b49\u5230" + userInfo.isBindWX);
				// An empty id becomes "", and hyphens turn into underscores, so "a1-b2" becomes
				// the alias "a1_b2".
				String userIdValue = TextUtils.isEmpty(userInfo.mUserid) ? "" : userInfo.mUserid;//生成极光推送需要的alias
				userIdValue = userIdValue.replaceAll("-", "_");// 设置JPush别名
				JPushInterface.setAlias(mContext, userIdValue, null);
				// The share route ends the flow here, so the role query does not run and the
				// company flags keep their earlier values.
				if (intents != null && !TextUtils.isEmpty(intents.getStringExtra("type"))
						&& intents.getStringExtra("type").equals("comFromShare")) {
					mView.showLoadingPage(false);
					mView.goToApplicationShareActivity();
				} else
					checkUserInfo();

			}

			@Override
			public void UserInfoFailure(ErrorInfo errorInfo) {
				mView.showLoadingPage(false);
				mView.shoeErrorDialog(ValuesUtil.getString(
						ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode), mContext));
			}
		});
	}

	/**
	 * 判断是否是企业管理员
	 */
	public void checkUserInfo() {
		// Token and user id are read back from SharedPreference, not the fields; checkToken stores
		// them first, so both match after a sign-in.
		mGetUserCompanyInfoHandler = eacpClient.getUserCompanyInfo(SharedPreference.getTokenId(mContext),
				SharedPreference.getUserId(mContext), new EACPClient.OnGetUserCompanyInfoListener() {

					@Override
					public void onSuccess(boolean isAdmin, String cid, String adminName) {
						// There are three exclusive outcomes. With isAdmin false and cid "false",
						// the result is isUser true with companyId "". Any other cid marks a
						// company member and stores its admin name. An admin gets an empty
						// companyAdminName.
						if (isAdmin) {
							SharedPreference.putBoolean("isCompanyAdmin", true, mContext); // 管理员
							SharedPreference.putBoolean("isCompanyMember", false, mContext);
							SharedPreference.putBoolean("isUser", false, mContext);
							SharedPreference.putString("companyId", cid, mContext);
							SharedPreference.putString("companyAdminName", "", mContext);
						} else if ("false".equals(cid)) {
							SharedPreference.putBoolean("isCompanyAdmin", false, mContext); // 不是管理员，是普通用户
							SharedPreference.putBoolean("isCompanyMember", false, mContext);
							SharedPreference.putBoolean("isUser", true, mContext);
							SharedPreference.putString("companyId", "", mContext);
							SharedPreference.putString("companyAdminName", "", mContext);
						} else {
							SharedPreference.putBoolean("isCompanyAdmin", false, mContext); // 不是管理员，是企业成员
							SharedPreference.putBoolean("isCompanyMember", true, mContext);
							SharedPreference.putBoolean("isUser", false, mContext);
							SharedPreference.putString("companyId", cid, mContext);
							SharedPreference.putString("companyAdminName", adminName, mContext);
						}

						// The third-party path defers hiding the loading page to
						// isFirstThirdLogin's callbacks.
						if (isThirdLogin) {
							isFirstThirdLogin();
						} else {
							mView.showLoadingPage(false);
							String account = SharedPreference.getString("account", "", mContext);
							String userName = SharedPreference.getString("username", "", mContext);
							// The stored account matching the stored name is taken to mean an
							// unfinished profile: phone "123" and name "123" open the completion
							// screen with code 102.
							if (account.equals(userName)) {
								mView.goToCompleteUserInfoAct(102);
							} else {
								mView.goToMainActivity();
							}
						}
					}

					@Override
					public void onError(ErrorInfo errorinfo) {
						mView.showLoadingPage(false);
						// On failure the loading page is hidden and only a toast shows; no
						// navigation happens.
						CustomToast.makeText(mContext, R.string.toast_login_getservice_fail, 1000);
					}

				});
	}

	/***
	 * 第三方登录
	 */
	public void ThirdPartyLogin(final SHARE_MEDIA media) {
		// Two steps: OAuth verification, then a profile fetch for the verified platform. Error and
		// cancel callbacks in both steps do nothing.
		mShareAPI.doOauthVerify((LoginNewActivity) mContext, media, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				mShareAPI.getPlatformInfo((LoginNewActivity) mContext, platform, new UMAuthListener() {
					@Override
					public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {

					}

					@Override
					public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> info) {

						if (info != null) {
							// The branch uses the requested media, not the reported platform, and
							// each platform gives its id under a different key: unionid, openid or
							// uid.
							if (media == SHARE_MEDIA.WEIXIN) {
								String username = info.get("nickname").toString();
								String unionid = info.get("unionid").toString();
								checkLogin(unionid, username, "weixin");
							} else if (media == SHARE_MEDIA.QQ) {
								String username = info.get("screen_name").toString();
								String userid = info.get("openid").toString();
								checkLogin(userid, username, "qq");
							} else if (media == SHARE_MEDIA.SINA) {
								String username = info.get("screen_name").toString();
								String userid = info.get("uid").toString();
								checkLogin(userid, username, "sina");
							}
						} else {
							CustomToast.makeText(mContext, R.string.toast_login_bindfailed,
									1000);
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA arg0, int arg1) {
					}
				});
			}

			@Override
			public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
			}

			@Override
			public void onCancel(SHARE_MEDIA arg0, int arg1) {
			}
		});
	}

	/***
	 * 使用第三方用户信息登陆
	 */
	public void checkLogin(final String openid, final String username, final String type) {
		// For every type but "sina" the loading page is hidden before the request and again in
		// either callback.
		if (!"sina".equals(type)) {
			mView.showLoadingPage(false);
		}
		eacpClient.LoginFromThirdParty(openid, username, type, new EACPClient.OnLoginFromThirdPartyListener() {
			@Override
			public void OnLoginFromThirdPartySuccess(AuthInfoNew authInfo) {
				// Account, phone and email are blanked and the platform nickname is stored as
				// username until checkToken writes the profile values.
				tokenId = authInfo.mTokenid;
				userId = authInfo.mUserid;
				SharedPreference.setTokenId(mContext, tokenId);
				SharedPreference.setUserId(mContext, userId);
				SharedPreference.putString("account", "", mContext);
				SharedPreference.putString("phone", "", mContext);
				SharedPreference.putString("useremail", "", mContext);
				SharedPreference.putString("username", username, mContext);
				SharedPreference.putString("login_mode", type, mContext);
				// This flag makes checkUserInfo route to isFirstThirdLogin instead of the
				// account-versus-username check.
				isThirdLogin = true;
				if (!"sina".equals(type)) {
					mView.showLoadingPage(false);
				}
				checkToken();
			}

			@Override
			public void OnLoginFromThirdPartyFailure(ErrorInfo errorInfo) {
				if (!"sina".equals(type)) {
					mView.showLoadingPage(false);
				}
				mView.shoeErrorDialog(ValuesUtil.getString(
						ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode), mContext));
			}
		});
	}

	/**
	 * 判断是否首次第三登录
	 */
	public void isFirstThirdLogin() {
		// A new client is built on every call and is not cancelled in detachView.
		thidrLoginClent = new TirdeLoginClient(mContext);
		thidrLoginClent.isFirstLogin(new TirdeLoginClient.OnfirstLoginCallBack() {

			@Override
			public void success(boolean isFrist) {
				mView.showLoadingPage(false);
				if (isFrist) {
					// Code 103 tells the completion screen it was opened after a first third-party
					// sign-in, apart from 102 on the password path.
					mView.goToCompleteUserInfoAct(103);

				} else {
					mView.goToMainActivity();
				}
			}

			@Override
			public void failure(ErrorInfo errorInfo) {
				// If the first-login check fails, the user still goes to the main screen.
				mView.showLoadingPage(false);
				mView.goToMainActivity();
			}
		});
	}

	/**
	 * 资源回收
	 */
	@Override
	public void detachView() {
		// Pending login, token and company requests are stopped before the client is dropped;
		// login calls need initData again after this.
		if (eacpClient != null) {
			eacpClient.stopLogin();
			eacpClient.stopRequest(mTokenHandler);
			eacpClient.stopRequest(mGetUserCompanyInfoHandler);
			eacpClient = null;
		}
		mShareAPI = null;
		mGuestureLockManager = null;
		super.detachView();
	}

}
