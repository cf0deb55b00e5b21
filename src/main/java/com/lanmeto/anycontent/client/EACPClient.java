package com.lanmeto.anycontent.client;

import android.content.Context;
import android.util.Log;

import com.lanmeto.anycontent.bean.AuthInfoNew;
import com.lanmeto.anycontent.bean.UserInfo;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.manager.ErrorAndExceptionManager;
import com.lanmeto.anycontent.http.xutils.ANXUtilsParams;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EACPClient extends BaseClient {
	private Context mContext;
	/**
	 * Each field holds the handle of the latest request of its kind so the stop methods can cancel
	 * it, and each stays null until that request is first sent. loginHandler is reassigned by
	 * login, LoginFromThirdParty and attachWeixin alike, so it refers to whichever of the three
	 * started last.
	 */
	private HttpHandler<String> loginHandler,updateNameHandler,updateEmailHandler,updatePasswordHandler,uploadHeadIconHandler, getCompanyInfoHandler;

	/**
	 * The context goes to BaseClient and is also kept here, because the callbacks need it after
	 * the calling method has returned.
	 */
	public EACPClient(Context context) {
		super(context);
		// The callbacks read mContext later, when they build ErrorInfo or write preferences.
		mContext = context;
	}

	/***
	 * 注册界面--发送验证码
	 * 
	 * @param phoneNum
	 * @param encryptStr
	 * @param getPhoneCodeCallback
	 */
	public HttpHandler<String> getPhoneValidatedCode(String phoneNum, String encryptStr, final IGetPhoneCodeCallBack getPhoneCodeCallback) {

		// Params start from the client's current tokenid and userid, which may still be unset
		// before any login. The caller supplies the phone and the already-encrypted check string.
		ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid,userid);
		params.put("mobile", phoneNum);
		params.put("rsacode", encryptStr);
		String url = String.format("http://%s/%s/%s",mDomain, "user", "sendsmsv2");
		HttpHandler<String> mHandle = mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params.getRequestParam(),new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								JSONObject json;
								try {
									json = new JSONObject(result);
									// The returned value is discarded, so this call only checks
									// that the reply carries a "Message" key. A reply without that
									// key throws JSONException and is reported as a failure with
									// no detail, because both the JSON and the exception passed to
									// the manager are null.
									json.getString("Message");
									if (getPhoneCodeCallback != null) {
										getPhoneCodeCallback.getPhoneCodeSuccess();
									}
								} catch (JSONException e) {
									if (getPhoneCodeCallback != null) {
										ErrorInfo error = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
												null, null, mContext,false); 
										getPhoneCodeCallback.getPhoneCodeFailure(error);
									}
								}
							}
							@Override
							public void onFailure(HttpException error,String msg) {
								if (getPhoneCodeCallback != null) {
									// Network and HTTP errors carry the server's error body, so
									// the manager can analyze it here, unlike the parse-failure
									// path above.
									ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext,false);
									getPhoneCodeCallback.getPhoneCodeFailure(errorInfo);
								}
							}
						});
		return mHandle;
	}
	/**
	 * Follows the same flow as getPhoneValidatedCode but posts to findpasswordsmsv2, and success
	 * still requires a "Message" key in the reply.
	 */
	public HttpHandler<String> getFindPwdPhoneValidatedCode(String phoneNum,String encryptStr, final IGetPhoneCodeCallBack getPhoneCodeCallback) {
		ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid,userid);
		params.put("mobile", phoneNum);
		params.put("rsacode", encryptStr);
		String url = String.format("http://%s/%s/%s", mDomain,
				"user", "findpasswordsmsv2");
		HttpHandler<String> mHandle = mHttpUtils.send(HttpRequest.HttpMethod.POST,
				url , params.getRequestParam(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						JSONObject json;
						try {
							json = new JSONObject(result);
							// The value is discarded: the call only tests that the key is present,
							// and without it the request is reported as a detail-less failure.
							json.getString("Message");
							if (getPhoneCodeCallback != null) {
								getPhoneCodeCallback
										.getPhoneCodeSuccess();
							}
						} catch (JSONException e) {
							if (getPhoneCodeCallback != null) {
								ErrorInfo error = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
										null, null, mContext,false); 
								getPhoneCodeCallback.getPhoneCodeFailure(error);
							}
						}
					}

					@Override
					public void onFailure(HttpException error,String msg) {
						if (getPhoneCodeCallback != null) {
							ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
									error.getErrorJSON(), error, mContext,false);
							getPhoneCodeCallback
									.getPhoneCodeFailure(errorInfo);
						}
					}
				});
		return mHandle;
	}

	/***
	 * 注册--注册
	 * 
	 * @param mPhone
	 * @param validedCode
	 * @param userName
	 * @param pwd
	 * @param registerCallback
	 */
	public HttpHandler<String> register(String mPhone, String validedCode,String userName, String pwd, final IRegisterCallBack registerCallback) {
		ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
		params.put("mobile", mPhone);
		params.put("SMS", validedCode);
		params.put("name", userName);
		params.put("password", pwd);
		// source and type are fixed codes sent with every registration; source "2" is also sent by
		// loginLog and LoginFromThirdParty.
		params.put("source", "2");
		params.put("type", "1");
		String url = String.format("http://%s/%s/%s", mDomain, "user", "registed");
		HttpHandler<String> mHandle = mHttpUtils.send(HttpRequest.HttpMethod.POST,url , params.getRequestParam(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						JSONObject json;
						try {
							json = new JSONObject(result);
							// Both token and uuid must be present, or the whole reply goes down
							// the failure path.
							String token = json.getString("token");
							String userid = json.getString("uuid");
							if (registerCallback != null) {
								// The new token and uuid go only to the callback, and this
								// client's own tokenid and userid fields stay unchanged.
								registerCallback.registerSuccess(token,userid);
							}

						} catch (JSONException e) {
							if (registerCallback != null) {
								ErrorInfo error = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
										null, null, mContext,false); 
								registerCallback.registerFailure(error);
							}
						}

					}

					@Override
					public void onFailure(HttpException error,String msg) {
						if (registerCallback != null) {
							ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
									error.getErrorJSON(), error, mContext,false);
							registerCallback.registerFailure(errorInfo);
						}
					}
				});

		return mHandle;
	}

	/***
	 * 找回密码--修改密码
	 * 
	 * @param mPhone
	 * @param validedCode
	 * @param pwd
	 * @param findPwdCallBack
	 */
	public HttpHandler<String> changePwd(String mPhone, String validedCode,
			String pwd, final IFindPwdCallBack findPwdCallBack) {
		ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
		// String.valueOf turns a null phone or code into the text "null" instead of leaving the
		// parameter out.
		params.put("mobile", String.valueOf(mPhone));
		params.put("SMS", String.valueOf(validedCode));
		params.put("password", pwd);
		String url = String.format("http://%s/%s/%s", mDomain,
				"user", "findpassword");
		HttpHandler<String> mHandle = mHttpUtils.send(HttpRequest.HttpMethod.POST,
				url, params.getRequestParam(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						JSONObject json;
						try {
							json = new JSONObject(result);
							// This assigns the client's userid field, not a local, so every later
							// request built from this client sends the uuid returned here.
							userid = json.getString("uuid");
							if (findPwdCallBack != null) {
								findPwdCallBack.changePwdSuccess(userid);
							}
						} catch (JSONException e) {
							if (findPwdCallBack != null) {
								ErrorInfo error = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
										null, null, mContext,false); 
								findPwdCallBack.changePwdFailure(error);
							}
						}

					}

					@Override
					public void onFailure(HttpException error,String msg) {
						if (findPwdCallBack != null) {
							ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
									error.getErrorJSON(), error, mContext,false);
							findPwdCallBack.changePwdFailure(errorInfo);
						}
					}
				});
		return mHandle;
	}
	/**
	 * 登录
	 * 
	 * @param phone
	 *            手机号
	 * @param pwd
	 *            密码
	 * @param mAuthCallBack
	 *            回调
	 */
	public HttpHandler<String> login(String phone, String pwd,
			final EACPAuthCallBack mAuthCallBack) {
		ANXUtilsParams mUtilsParams = new ANXUtilsParams(mContext, tokenid,
				userid);
		mUtilsParams.put("mobile", String.valueOf(phone));
		mUtilsParams.put("password", String.valueOf(pwd));
		mUtilsParams.put("timeout", String.valueOf(1000));
		String loginUrl = String.format("http://%s/%s/%s", mDomain,
				"user", "login");
		
		// A previous login-type request that has not reached SUCCESS or CANCELLED is cancelled
		// first, so a repeated call does not leave two of these requests running together. A
		// handle that has already finished successfully or been cancelled is left alone.
		if (loginHandler != null && 
				loginHandler.getState() != State.SUCCESS&&
				loginHandler.getState() != State.CANCELLED) {
				loginHandler.cancel();
		}
		loginHandler = mHttpUtils.send(HttpMethod.POST, loginUrl,mUtilsParams.getRequestParam(), new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								try {
									// AuthInfoNew parses the reply itself, and its constructor
									// throwing JSONException is what sends a malformed reply to
									// authFailure.
									AuthInfoNew authInfo = new AuthInfoNew(result);
									if (mAuthCallBack != null) {
										mAuthCallBack.authSuccess(authInfo);

									}
								} catch (JSONException e) {
									if (mAuthCallBack != null) {
										ErrorInfo error = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
												null, null, mContext,false); 
										mAuthCallBack.authFailure(error);
									}
								}

							}

							@Override
							public void onFailure(HttpException error,String msg) {
								if (mAuthCallBack != null) {
									ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
											error.getErrorJSON(), error, mContext,false);
									mAuthCallBack.authFailure(errorInfo);
								}
							}
							
						});
		return loginHandler;
	}
	/**
	 * The request is fire-and-forget: both callbacks are empty and the handle is neither returned
	 * nor stored, so its result is never observed and it cannot be cancelled.
	 */
	public void loginLog() {
		ANXUtilsParams mUtilsParams = new ANXUtilsParams(mContext, tokenid,
				userid);
		mUtilsParams.put("source", "2");
		String loginLogUrl = String.format("http://%s/%s/%s", mDomain,
				"user", "loginlog");
		mHttpUtils.send(HttpMethod.POST, loginLogUrl,mUtilsParams.getRequestParam(), new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
							}
							@Override
							public void onFailure(HttpException error,String msg) {
							}
						});
	}
	/***
	 * 修改用户名
	 * 
	 * @param newUname
	 * @param updateUserNameCallback
	 */
	public HttpHandler<String> updateUserName(String newUname, 
			final IUpdateUserNameCallBack updateUserNameCallback) {
		ANXUtilsParams mUtilsParams = new ANXUtilsParams(mContext, tokenid,
				userid);
		mUtilsParams.put("newname", newUname);
		String updateUrl = String.format("http://%s/%s/%s", mDomain, "user", "editusername");
     	updateNameHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST,
				updateUrl, mUtilsParams.getRequestParam(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						JSONObject json;
						try {
							json = new JSONObject(result);
							// Success requires a "uuid" key in the reply, and that uuid, not the
							// new name, is what the callback receives.
							String uuid = new JSONObject(result)
									.getString("uuid");
							if (updateUserNameCallback != null) {
								updateUserNameCallback
										.updateUserNameSuccess(uuid);
							}
						} catch (JSONException e) {
							if (updateUserNameCallback != null) {
								ErrorInfo error = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
										null, null, mContext); 
								updateUserNameCallback.updateUserNameFailure(error);
							}
						}

					}

					@Override
					public void onFailure(HttpException error,String msg) {
						if (updateUserNameCallback != null) {
							ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
									error.getErrorJSON(), error, mContext);
							updateUserNameCallback
									.updateUserNameFailure(errorInfo);
						}
					}
				});
		return updateNameHandler;
	}
	/***
	 * 修改邮箱
	 * 
	 * @param mail
	 * @param updateEmailCallBack
	 */
	public HttpHandler<String> updateEmail(String mail, 
			final IUpdateEmailCallBack updateEmailCallBack) {

		ANXUtilsParams mUtilsParams = new ANXUtilsParams(mContext, tokenid,
				userid);
		mUtilsParams.put("mail", mail);
		String updateUrl = String.format("http://%s/%s/%s",mDomain,"user", "editusermail");
    	updateEmailHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST,
				updateUrl, mUtilsParams.getRequestParam(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						JSONObject json;
						try {
							json = new JSONObject(result);
							// As with the name update, the callback gets the uuid from the reply
							// rather than the mail that was sent, and a reply without uuid counts
							// as failure.
							String uuid = new JSONObject(result)
									.getString("uuid");
							if (updateEmailCallBack != null) {
								updateEmailCallBack
										.updateEmailSuccess(uuid);
							}
						} catch (JSONException e) {
							if (updateEmailCallBack != null) {
								ErrorInfo error = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
										null, null, mContext); 
								updateEmailCallBack.updateEmailFailure(error);
							}
						}
					}
					@Override
					public void onFailure(HttpException error,String msg) {
						if (updateEmailCallBack != null) {
							ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
									error.getErrorJSON(), error, mContext);
							updateEmailCallBack.updateEmailFailure(errorInfo);
						}
					}
				});
		return updateEmailHandler;
	}
	
	/***
	 * 修改密码
	 * @param oldPassWord
	 * @param newPassWord
	 * @param onUpdatePasswordListener
	 */
	public HttpHandler<String> updatePassword(String oldPassWord, String newPassWord,
			final OnUpdatePasswordListener onUpdatePasswordListener) {

		ANXUtilsParams mUtilsParams = new ANXUtilsParams(mContext, tokenid,
				userid);
		mUtilsParams.put("oldPassWord", oldPassWord);
		mUtilsParams.put("newPassWord", newPassWord);
		// The old and new passwords are sent in plain form fields, and the handle is stored so
		// that stopUpdatePassWord can cancel it.
		String updateUrl = String.format("http://%s/%s/%s",mDomain,"user", "repassword");
		updatePasswordHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST,
				updateUrl, mUtilsParams.getRequestParam(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							// A reply without "uuid" throws here and is reported through
							// updatePasswordFailure with no server detail.
							String uuid = new JSONObject(result).getString("uuid");
							if (onUpdatePasswordListener != null) {
								onUpdatePasswordListener.updatePasswordSuccess(uuid);
							}
						} catch (JSONException e) {
							if (onUpdatePasswordListener != null) {
								ErrorInfo error = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
										null, null, mContext); 
								onUpdatePasswordListener.updatePasswordFailure(error);
							}
						}
					}
					@Override
					public void onFailure(HttpException error,String msg) {
						if (onUpdatePasswordListener != null) {
							ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
									error.getErrorJSON(), error, mContext);
							onUpdatePasswordListener.updatePasswordFailure(errorInfo);
						}
					}
				});
		return updatePasswordHandler;
	}

	/**
	 * 通过token获取用户信息
	 * 
	 * @param userid
	 *            用户id
	 * @param tokenid
	 *            用户token
	 * @param mUserInfoCallBack
	 *            回调
	 */
	public HttpHandler<String> getUserInfoByToken(String userid,String tokenid,
			final EACPUserInfoCallBack mUserInfoCallBack) {
		// The tokenid and userid arguments shadow the client's fields, so the check runs against
		// the given pair whatever the client currently holds.
		ANXUtilsParams mUtilsParams = new ANXUtilsParams(mContext, tokenid,userid);
		String loginUrl = String.format("http://%s/%s/%s",mDomain, "user", "checktoken");
		HttpHandler<String> mHandler = mHttpUtils.send(HttpMethod.POST,loginUrl, mUtilsParams.getRequestParam(),new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								try {
									UserInfo userInfo = new UserInfo(result);
									// The id comes from the caller's argument, not from the reply,
									// so the UserInfo always carries the id the request was made
									// with.
									userInfo.mUserid = userid;
									if (mUserInfoCallBack != null) {
										mUserInfoCallBack.UserInfoSuccess(userInfo);
									}
								} catch (JSONException e) {
									if (mUserInfoCallBack != null) {
										ErrorInfo error = ErrorAndExceptionManager.getInstance()
												.analsyzeErrorJSON(null, null, mContext); 
										mUserInfoCallBack.UserInfoFailure(error);
									}
								}
							}

							@Override
							public void onFailure(HttpException error,String msg) {
								if (mUserInfoCallBack != null) {
									ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
											error.getErrorJSON(), error, mContext,false);
									mUserInfoCallBack.UserInfoFailure(errorInfo);
								}
							}
						});
		return mHandler;
	}

	/***
	 * 检查是否有新版本
	 * 
	 * @param context
	 * @param updateVersionListener
	 */
	public HttpHandler<String> getApkDownDialog(final Context context,
			final IUpdateVersionListener updateVersionListener) {
		// The installed version code, as read by SystemUtil, is sent so the server can compare it
		// with its latest build.
		int currenrVersion = SystemUtil.getVersion(context);
		ANXUtilsParams params = new ANXUtilsParams(mContext, tokenid, userid);
		params.put("versionCode", String.valueOf(currenrVersion));
		String url = String.format("http://%s/%s/%s", mDomain,
				"user", "version");
		HttpHandler<String> mHandle = mHttpUtils.send(HttpRequest.HttpMethod.POST,
				url, params.getRequestParam(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject array = new JSONObject(
									result);
							// versionName, commit and an integer forceupdate must all be present.
							// If any is missing or forceupdate is not an integer, the catch
							// reports no new version rather than an error.
							String versionName = array
									.getString("versionName");
							String commit = array.getString("commit");
							int forceUpdate = array
									.getInt("forceupdate");
							if (updateVersionListener != null) {
								updateVersionListener.hasNewVersion(
										versionName, commit,
										forceUpdate);
							}
						} catch (JSONException e) {
							if (updateVersionListener != null) {
								updateVersionListener.noneNewVersion();
							}
						}
					}

					@Override
					public void onFailure(HttpException error,String msg) {
						// Network errors are also turned into noneNewVersion, because this
						// listener has no error method, so a caller cannot tell a failed check
						// from an app that is up to date.
						if (updateVersionListener != null) {

							updateVersionListener.noneNewVersion();
						}
					}
				});
		return mHandle;
	}

	/**
	 * 通过第三方登录
	 * 
	 * @param unionid
	 *            其他登录Id
	 * @param unionName
	 *            其他登录name
	 * @param source
	 *            登录类型
	 * @param onLoginFromThirdPartyListener
	 */
	public HttpHandler<String> LoginFromThirdParty(String unionid,
			String unionName, String source,
			final OnLoginFromThirdPartyListener onLoginFromThirdPartyListener) {
		ANXUtilsParams mUtilsParams = new ANXUtilsParams(mContext, tokenid,
				userid);
		// unionid is sent under the key openid and the source argument under type, while the
		// source field itself is fixed at "2".
		mUtilsParams.put("openid", unionid);
		mUtilsParams.put("name", unionName);
		mUtilsParams.put("type", source);
		mUtilsParams.put("source", "2");
		String ThirdPartyLoginUrl = String.format("http://%s/%s/%s",
				mDomain, "user", "appotherloginv2");
		// This shares loginHandler with login and attachWeixin, so it cancels whichever of them is
		// still running before it starts.
		if (loginHandler != null && 
				loginHandler.getState() != State.SUCCESS&&
				loginHandler.getState() != State.CANCELLED) {
				loginHandler.cancel();
		}
		loginHandler = mHttpUtils.send(HttpMethod.POST, ThirdPartyLoginUrl,mUtilsParams.getRequestParam(), new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								try {
									AuthInfoNew authInfo = new AuthInfoNew(
											result);
									if (onLoginFromThirdPartyListener != null) {
										onLoginFromThirdPartyListener
												.OnLoginFromThirdPartySuccess(authInfo);
									}
								} catch (JSONException e) {
									if (onLoginFromThirdPartyListener != null) {
										ErrorInfo error = ErrorAndExceptionManager
												.getInstance()
												.analsyzeErrorJSON(null, null,
														mContext,false);
										onLoginFromThirdPartyListener
												.OnLoginFromThirdPartyFailure(error);
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								if (onLoginFromThirdPartyListener != null) {
									ErrorInfo errorInfo = ErrorAndExceptionManager
											.getInstance()
											.analsyzeErrorJSON(
													error.getErrorJSON(),
													error, mContext,false);
									onLoginFromThirdPartyListener
											.OnLoginFromThirdPartyFailure(errorInfo);
								}
							}
						});
		return loginHandler;
	}

	/***
	 * 绑定微信的接口
	 * 
	 * @param unionID
	 *            微信unionId
	 * @param nickname
	 *            微信昵称
	 * @param callBack
	 */
	public HttpHandler<String> attachWeixin(String unionID, String nickname,final OnWeixinAttachListener callBack) {
		ANXUtilsParams sqxUtilsParams = new ANXUtilsParams(mContext, tokenid,userid);
		sqxUtilsParams.put("unionId", unionID);
		sqxUtilsParams.put("from", "app");
		sqxUtilsParams.put("wxNick", nickname);
		// Unlike the account endpoints above, this posts to the userV2 module, and it too cancels
		// a running login-type request through the shared loginHandler.
		String bindWXurl = String.format("http://%s/%s/%s", mDomain,"userV2", "bindWX");
		if (loginHandler != null && 
				loginHandler.getState() != State.SUCCESS&&
				loginHandler.getState() != State.CANCELLED) {
				loginHandler.cancel();
		}
		loginHandler = mHttpUtils.send(HttpMethod.POST, bindWXurl,
				sqxUtilsParams.getRequestParam(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							// Both keys are required even when success is false, so a reply
							// without wxNick is handled as a parse failure.
							boolean isSuccess = object.getBoolean("success");
							String name = object.getString("wxNick");
							if (callBack != null) {
								// A well-formed reply with success false still produces a
								// detail-less ErrorInfo, exactly like a parse failure.
								if (isSuccess) {
									callBack.onSuccess(name);
								} else {
									if (callBack != null) {
										ErrorInfo error = ErrorAndExceptionManager
												.getInstance()
												.analsyzeErrorJSON(null, null,
														mContext,false);
										callBack.onFailure(error);
									}
								}
							}
						} catch (JSONException e) {
							if (callBack != null) {
								ErrorInfo error = ErrorAndExceptionManager
										.getInstance().analsyzeErrorJSON(null,
												null, mContext,false);
								callBack.onFailure(error);
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						if (callBack != null) {
							ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(error.getErrorJSON(), error, mContext,false);
							callBack.onFailure(errorInfo);
						}
					}
				});
		return loginHandler;
	}

	/**
	 * 取消用户网络请求
	 */
	public void stopLogin() {
		// Cancels whichever of the three login-type requests was started last; the cancel is
		// issued even if that request has already finished.
		if (loginHandler != null) {
			loginHandler.cancel();
		}
	}
	public void stopUpdateEmail(){
		// Passes the stored handle to BaseClient.stopRequest, and that handle is null if
		// updateEmail was never called.
		stopRequest(updateEmailHandler);
	}
	public void stopUpdatePassWord(){
		stopRequest(updatePasswordHandler);
	}
	public void stopUpdateName(){
		stopRequest(updateNameHandler);
	}
	public void stopUploadHeadIcon(){
		stopRequest(uploadHeadIconHandler);
	}
	public void stopGetCompanyInfo(){
		stopRequest(getCompanyInfoHandler);
	}
	
  /**
   * The handle is stored for stopGetCompanyInfo. The reply is mapped onto CompanyInfo by Gson by
   * field name rather than read key by key.
   */
  public HttpHandler<String>  getCompanyInfoById(String cid,final GetCompanyInfo listner){
	 ANXUtilsParams sqxUtilsParams = new ANXUtilsParams(mContext,tokenid,userid);
	 sqxUtilsParams.put("cid", cid);
	 String getCompanyInfoUrl = String.format("http://%s/%s/%s", mDomain,"company","getcompanyinfo");
	 getCompanyInfoHandler=mHttpUtils.send(HttpMethod.POST, getCompanyInfoUrl, sqxUtilsParams.getRequestParam(),new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson gson=new Gson();
				try{
				CompanyInfo companyInfo= gson.fromJson(result,CompanyInfo.class);
				   if (listner!=null) {
				    listner.CompanyInfoSuccess(companyInfo);
				   }
				}catch(JsonSyntaxException e){
					if (listner!=null) {
					ErrorInfo error = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
							null, null, mContext,false); 
					listner.companyInfoFailure(error);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (listner!=null) {
				ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
						error.getErrorJSON(), error, mContext,false);
				listner.companyInfoFailure(errorInfo);
				}
			}
	 	});
	 return getCompanyInfoHandler;
  }
	/***
	 * 上传头像
	 * 
	 * @param file
	 * @param onUpdateHeadIconListener
	 */
	public HttpHandler<String> uploadHeadIcon(final File file,
			final OnUpdateHeadIconListener onUpdateHeadIconListener) {
		ANXUtilsParams mUtilsParams = new ANXUtilsParams(mContext, tokenid,userid);
		// The image is added directly to the underlying RequestParams as a JPEG part, and the text
		// fields put below go into the same multipart body.
		mUtilsParams.getRequestParam().addBodyParameter("file", file, "image/jpeg");
		// tokenid and userid are also put into the body here by name, in addition to being given
		// to the ANXUtilsParams constructor.
		mUtilsParams.put("tokenid", tokenid);
		mUtilsParams.put("userid", userid);
		// Fixed 350 by 350 dimensions are sent with every upload.
		mUtilsParams.put("width", String.valueOf(350));
		mUtilsParams.put("height", String.valueOf(350));
		mUtilsParams.put("http.socket.timeout", String.valueOf(30000));
		String uploadUrl = String.format("http://%s/%s/%s",mDomain, "userV2", "upUserface");
		uploadHeadIconHandler = mHttpUtils.send(HttpRequest.HttpMethod.POST,
				uploadUrl, mUtilsParams.getRequestParam(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							// The server's new image path is the only success value, so a reply
							// without imageNewPath is reported as a failed upload.
							String imgPath = new JSONObject(result).getString("imageNewPath");
							if (onUpdateHeadIconListener != null) {
								onUpdateHeadIconListener.OnUpdateHeadIconSuccess(imgPath);
							}
						} catch (JSONException e) {
							if (onUpdateHeadIconListener != null) {
								ErrorInfo error = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(null, null, mContext); 
								onUpdateHeadIconListener.OnUpdateHeadIconFailure(error);
							}
						}
					}
					@Override
					public void onFailure(HttpException error,String msg) {
						if (onUpdateHeadIconListener != null) {
							ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
									error.getErrorJSON(), error, mContext);
							onUpdateHeadIconListener.OnUpdateHeadIconFailure(errorInfo);
						}
					}
				});
		return uploadHeadIconHandler;
	}
	
	
	
	
	
	/***
	 * 获取用户的团队信息
	 * 
	 * @param tokenid
	 * @param userid
	 * @param listener
	 */
	public HttpHandler<String> getUserCompanyInfo(String tokenid,String userid, 
			final OnGetUserCompanyInfoListener listener) {

		// The params are built from the tokenid and userid arguments, which shadow the client's
		// fields.
		ANXUtilsParams mUtilsParams = new ANXUtilsParams(mContext, tokenid,userid);
		
		Log.e("userid", "dd "+userid);
		String getUserCompanyInfoUrl = String.format("http://%s/%s/%s",mDomain, "userV2", "getUserCompanyInfo");

		HttpHandler<String>  handler= mHttpUtils.send(HttpRequest.HttpMethod.POST, getUserCompanyInfoUrl, mUtilsParams.getRequestParam(),new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
						String result = responseInfo.result;
						JSONObject json;
						try {
							json = new JSONObject(result);
							// The reply is checked as an error first. If it has an "errorMessage"
							// key, onError fires with a detail-less ErrorInfo and the success keys
							// are never read.
							json.getString("errorMessage");
							if (listener != null) {
								ErrorInfo error = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
										null, null, mContext); 
								listener.onError(error);
							}
						} catch (JSONException e) {
							try {
								// Only a reply without errorMessage gets here. It is parsed again
								// and must hold a boolean isAdmin plus cid and adminName, or
								// onError is called.
								json = new JSONObject(result);
								boolean isAdmin= json.getBoolean("isAdmin");
								String cid =json.getString("cid");
								String adminName =json.getString("adminName");
								
								if (listener != null) {
									listener.onSuccess(isAdmin, cid, adminName);
								}
								
							} catch (JSONException e1) {
								if (listener != null) {
									ErrorInfo error = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
											null, null, mContext); 
									listener.onError(error);
								}
							}
							
						}
					}

					@Override
					public void onFailure(HttpException error,String msg) {
						if (listener != null) {
							ErrorInfo errorInfo = ErrorAndExceptionManager.getInstance().analsyzeErrorJSON(
									error.getErrorJSON(), error, mContext);
							listener.onError(errorInfo);
						}
					}
				});
		return handler;
	}

	/**
	 * 获取个人权限信息
	 * @param getUserRopCallBack
	 */
	
	public HttpHandler<String> getUserop(final GetUserRopCallBack getUserRopCallBack) {
		// This uses plain RequestParams instead of ANXUtilsParams, so only uuid and token are
		// sent, taken from the client's fields as they stand when this is called.
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("uuid", userid);
		mParams.addBodyParameter("token", tokenid);

		// Uses Config.mDomainIp rather than the mDomain used by every other method in this client.
		String mUrl = String.format("http://%s/%s/%s", Config.mDomainIp, "user", "getuserop");
		HttpHandler<String> mHandler = mHttpUtils.send(HttpMethod.POST, mUrl, mParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String result = responseInfo.result;
						try {
							JSONObject json = new JSONObject(result);
							// All three keys must be present. getString returns an object or array
							// value as its JSON text, which is why the branches below parse these
							// strings again; each value is either the text "false" or structured
							// data.
							String isCreateTeam = json.getString("isCreatedTeam");
							String isBelongTeam = json.getString("isBelongTeam");
							String teamStr = json.getString("isTeamApplyIng");
							
							// The role is chosen in priority order: created team, then member of a
							// team, then plain user. For example, isCreatedTeam "false" with
							// isBelongTeam "{...}" takes the second branch.
							if (!isCreateTeam.equals("false")) {
								JSONObject cData = new JSONObject(isBelongTeam);
								JSONArray namAarrays = new JSONArray(cData.getString("departmentNames"));
								JSONArray cidArrays = new JSONArray(cData.getString("departmentIds"));
								
								// Only the first department name and id are used, and an empty
								// array throws JSONException, which lands in the catch below.
								String cName = (String) namAarrays.get(0);
								String cid = (String) cidArrays.get(0);
								// In each branch exactly one of the three role flags is written
								// true, so a reader of these preferences sees only the role from
								// the latest reply.
								SharedPreference.putBoolean("isCompanyAdmin", true, mContext);
								SharedPreference.putBoolean("isCompanyMember", false, mContext);
								SharedPreference.putBoolean("isUser", false, mContext);
								SharedPreference.putString("companyId", isCreateTeam, mContext);
								SharedPreference.putString("companyId", cid, mContext);
								if (getUserRopCallBack != null) {
									getUserRopCallBack
											.getUserRopSuccess(true, false, null, null, cName);
								}
							}else if (!isBelongTeam.equals("false")) {
								JSONObject cData = new JSONObject(isBelongTeam);
								JSONArray namAarrays = new JSONArray(cData.getString("departmentNames"));
								JSONArray cidArrays = new JSONArray(cData.getString("departmentIds"));
								// As above, only the first entry of each array is used, and an
								// empty array ends in the catch.
								String cName = (String) namAarrays.get(0);
								String cid = (String) cidArrays.get(0);
								SharedPreference.putBoolean("isCompanyAdmin", false, mContext);
								SharedPreference.putBoolean("isCompanyMember", true, mContext);
								SharedPreference.putBoolean("isUser", false, mContext);
								SharedPreference.putString("companyId", cid, mContext);
								if (getUserRopCallBack != null) {
									getUserRopCallBack.getUserRopSuccess(true, false, cid, cName, cName);
								}
							}else {
								SharedPreference.putBoolean("isCompanyAdmin", false, mContext);
								SharedPreference.putBoolean("isCompanyMember", false, mContext);
								SharedPreference.putBoolean("isUser", true, mContext);
								// isCreatedTeam is "false" in this branch, so companyId is stored
								// as the text "false".
								SharedPreference.putString("companyId", isCreateTeam, mContext);
								// isTeamApplyIng is either "false" or a JSON object with cid and
								// cname. In the second case the callback reports isJoin true with
								// that team, while the stored flags still mark a plain user.
								if ("false".equals(teamStr)) {
									if (getUserRopCallBack != null) {
										getUserRopCallBack.getUserRopSuccess(false, false, null, null, null);
									}
								} else {
									JSONObject cInfoData = new JSONObject(teamStr);
									String cid = cInfoData.getString("cid");
									String cName = cInfoData.getString("cname");
									if (getUserRopCallBack != null) {
										getUserRopCallBack.getUserRopSuccess(false, true, cid, cName, null);
									}
								}
								
							}
							
						} catch (JSONException e) {
							// Any parse error, including a missing key or an empty department
							// list, is reported through getUserRopSuccess with all false and null
							// rather than through getUserRopFailure. Preferences written earlier
							// in the same branch stay written.
							if (getUserRopCallBack != null) {
								getUserRopCallBack.getUserRopSuccess(false, false, null, null, null);
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only network and HTTP errors reach getUserRopFailure.
						if (getUserRopCallBack != null) {
							ErrorInfo errorInfo = ErrorAndExceptionManager
									.getInstance().analsyzeErrorJSON(
											error.getErrorJSON(), error,
											mContext);
							getUserRopCallBack
									.getUserRopFailure(errorInfo);
						}
					}
				});
		return mHandler;
	}
	/**
	 * 获取用户权限接口
	 * 
	 */
	public interface GetUserRopCallBack {
		/**
		 * Every outcome of getUserop that is not a network error arrives here, including a reply
		 * that failed to parse, which comes with false, false and nulls.
		 */
		void getUserRopSuccess(boolean isAdmin, boolean isJoin,String cid, String cName, String adminName);
		void getUserRopFailure(ErrorInfo error);
	}
	
	
	public interface OnGetUserCompanyInfoListener {
		/**
		 * Filled by getUserCompanyInfo from the isAdmin, cid and adminName keys of a reply that
		 * has no errorMessage key.
		 */
		void onSuccess(boolean isAdmin,String cid, String adminName);
		void onError(ErrorInfo error);
	}
	
	
	public static interface GetCompanyInfo{
		/**
		 * Receives whatever Gson builds from the getcompanyinfo reply; field values are not
		 * checked.
		 */
		void CompanyInfoSuccess(CompanyInfo info);
		void companyInfoFailure(ErrorInfo info);
	}
	/**
	 * 登录回调
	 * 
	 */
	public interface EACPAuthCallBack {
		void authSuccess(AuthInfoNew authInfo);
		void authFailure(ErrorInfo error);
	}
	/***
	 * 修改用户名回调
	 * 
	 */
	public interface IUpdateUserNameCallBack {
		void updateUserNameSuccess(String uuid);
		void updateUserNameFailure(ErrorInfo info);
	}
	/**
	 * Both update callbacks get the uuid from the server reply; failures carry either the server's
	 * error body or no detail at all.
	 */
	public interface IUpdateEmailCallBack {
		void updateEmailSuccess(String uuid);
		void updateEmailFailure(ErrorInfo info);
	}
	public interface OnUpdatePasswordListener {
		void updatePasswordSuccess(String uuid);
		void updatePasswordFailure(ErrorInfo info);
	}
	
	
	/**
	 * 获取用户信息回调
	 * 
	 */
	public interface EACPUserInfoCallBack {
		/**
		 * The UserInfo passed here has mUserid set to the id the request was made with.
		 */
		void UserInfoSuccess(UserInfo userInfo);
		void UserInfoFailure(ErrorInfo error);
	}

	/***
	 * 获取验证码
	 * 
	 */
	public interface IGetPhoneCodeCallBack {
		void getPhoneCodeSuccess();
		void getPhoneCodeFailure(ErrorInfo info);
	}

	/***
	 * 用户注册
	 * 
	 */
	public interface IRegisterCallBack {
		void registerSuccess(String token,String userId);
		void registerFailure(ErrorInfo info);
	}

	/***
	 * 找回密码
	 * 
	 */
	public interface IFindPwdCallBack {
		void changePwdSuccess(String uuid);
		void changePwdFailure(ErrorInfo info);
	}

	/***
	 * 检查app是否有更新接口
	 * 
	 */
	public interface IUpdateVersionListener {
		/**
		 * forceUpdate is passed on as the server's integer; this client gives its values no
		 * meaning.
		 */
		void hasNewVersion(String versionName, String commit, int forceUpdate);
		void noneNewVersion();
	}

	/***
	 * 第三方登录回调
	 * 
	 */
	public interface OnLoginFromThirdPartyListener {
		void OnLoginFromThirdPartySuccess(AuthInfoNew authInfoNew);
		void OnLoginFromThirdPartyFailure(ErrorInfo errorInfo);
	}

	/***
	 * 绑定微信的回调
	 * 
	 */
	public interface OnWeixinAttachListener {
		/**
		 * wxname is the wxNick from the server reply, not the nickname that was sent.
		 */
		void onSuccess(String wxname);
		void onFailure(ErrorInfo errorinfo);
	}
	/***
	 * 上传头像的回调
	 * 
	 */
	public interface OnUpdateHeadIconListener {
		/**
		 * imageNewPath is the path string returned by the upUserface endpoint.
		 */
		void OnUpdateHeadIconSuccess(String imageNewPath);
		void OnUpdateHeadIconFailure(ErrorInfo errorInfo);
	}
	

}
