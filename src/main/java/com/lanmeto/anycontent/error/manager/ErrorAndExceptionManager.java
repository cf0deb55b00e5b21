/*
 * Turns a failed request's error body into an ErrorInfo of code plus message. The two parsers read
 * different JSON key pairs; when the body is empty or unreadable, they fall back to a connectivity
 * check to choose a localized message. A 401001 code makes them call outApp, which clears stored
 * data, closes open screens and opens the login screen. getInstance hands out one lazily created
 * shared instance.
 */
package com.lanmeto.anycontent.error.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.view.BaseMyApplication;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.error.code.HttpErrorCode;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.OutUtils;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorAndExceptionManager {

	public static ErrorAndExceptionManager mErrorAndExceptionManager;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static ErrorAndExceptionManager getInstance() {
		if (mErrorAndExceptionManager == null) {
			mErrorAndExceptionManager = new ErrorAndExceptionManager();
		}
		return mErrorAndExceptionManager;
	}

	public ErrorAndExceptionManager() {

	}
	
	/**
	 * 分析错误（errmsg / errcode 格式）
	 *
	 * @param erJson
	 * @param error
	 * @param context
	 * @return
	 */
	public ErrorInfo analsyzeError(String erJson, Throwable error, Context context){
		ErrorInfo errorinfo = new ErrorInfo();
		// Empty body: errorCode is -1001 when offline; when connected it stays at the default 0,
		// and only the message is set.
		if (TextUtils.isEmpty(erJson)) {
			if (!SystemUtil.hasInternetConnected(context)) {
				errorinfo.errorMsg = ValuesUtil.getString(R.string.error_msg_network_off, context);
				errorinfo.errorCode = -1001;
			} else {
				errorinfo.errorMsg = ValuesUtil.getString(R.string.error_request_failure, context);
			}
		} else {
			try {
				JSONObject object = new JSONObject(erJson);
				// getString and getInt throw JSONException when a key is absent or mistyped, so a
				// body lacking either "errmsg" or "errcode" takes the catch path, which overwrites
				// any message already read.
				errorinfo.errorMsg = object.getString("errmsg");
				errorinfo.errorCode = object.getInt("errcode");
				if (errorinfo.errorCode == HttpErrorCode.ERROR_CODE_401001) {
					outApp(context);
				}
			} catch (JSONException e) {
				if (error != null) {
					// Uses the throwable's message and leaves errorCode at 0.
					errorinfo.errorMsg = error.getMessage();
				} else {
					if (!SystemUtil.hasInternetConnected(context)) {
						errorinfo.errorMsg = ValuesUtil.getString(R.string.error_msg_network_off, context);
						errorinfo.errorCode = -1001;
					} else {
						errorinfo.errorMsg = ValuesUtil.getString(R.string.error_request_failure, context);
					}
				}
			}
		}
		return errorinfo;
	}

	/**
	 * Defaults isLoginCheck to true, so a 401001 response logs the user out.
	 */
	public ErrorInfo analsyzeErrorJSON(String errorJson, Throwable error, Context context) {
		return analsyzeErrorJSON(errorJson, error, context, true);
	}

	/**
	 * 分析错误
	 * 
	 * @param errorJson
	 * @param context
	 * @param error
	 * @return
	 */
	public ErrorInfo analsyzeErrorJSON(String errorJson, Throwable error, Context context, boolean isLoginCheck) {
		ErrorInfo errorinfo = new ErrorInfo();
		if (TextUtils.isEmpty(errorJson)) {
			if (!SystemUtil.hasInternetConnected(context)) {
				errorinfo.errorCode = HttpErrorCode.ERROR_CODE_100001;
				errorinfo.errorMsg = ValuesUtil.getString(R.string.error_msg_network_off, context);
			} else {
				errorinfo.errorCode = HttpErrorCode.ERROR_CODE_100000;
				errorinfo.errorMsg = ValuesUtil.getString(R.string.NRJ_ERROR_CODE_100000, context);
			}
		} else {
			try {
				JSONObject object = new JSONObject(errorJson);
				// Reads "errorInfo" and "errorCode", not the "errmsg" and "errcode" keys that
				// analsyzeError expects.
				errorinfo.errorMsg = object.getString("errorInfo");
				errorinfo.errorCode = object.getInt("errorCode");

				// Passing false lets a caller receive 401001 as an ordinary ErrorInfo without
				// being logged out.
				if (isLoginCheck) {
					if (errorinfo.errorCode == HttpErrorCode.ERROR_CODE_401001) {
						outApp(context);
					}
				}
			} catch (JSONException e) {
				// Unlike analsyzeError, the throwable is not consulted here; the result depends
				// only on connectivity, giving 100001 offline and 100000 online.
				if (!SystemUtil.hasInternetConnected(context)) {
					errorinfo.errorCode = HttpErrorCode.ERROR_CODE_100001;
					errorinfo.errorMsg = ValuesUtil.getString(R.string.error_msg_network_off, context);
				} else {
					errorinfo.errorCode = HttpErrorCode.ERROR_CODE_100000;
					errorinfo.errorMsg = ValuesUtil.getString(R.string.NRJ_ERROR_CODE_100000, context);
				}
			}
		}

		return errorinfo;
	}

	public String getStringByErrorCode(ErrorInfo errorinfo, Context context) {
		String errormsg = "";
		// Only 100001 yields text; ERROR_CODE_CUSTOM and every other code fall through to the
		// initial empty string.
		switch (errorinfo.errorCode) {

			case HttpErrorCode.ERROR_CODE_100001: // 网络异常
				errormsg = ValuesUtil.getString(R.string.error_msg_network_off, context);
				break;
			case HttpErrorCode.ERROR_CODE_CUSTOM:
				break;
			default:
				break;
		}

		return errormsg;
	}

	/**
	 * 跳出应用，回到登录页
	 * 
	 * @param context
	 */
	public void outApp(Context context) {
		// Toast shows the account-invalid message for a duration of 1000; stored data is then
		// cleared and the application's activities finished before the login screen is started
		// from the given context.
		CustomToast.makeText(context, R.string.error_msg_accountinvalid, 1000);
		OutUtils.clearAll(context);// 清空各类数据信息
		BaseMyApplication.getInstance().finishActivtys();
		Intent intent = new Intent(context, LoginNewActivity.class);
		context.startActivity(intent);
	}

}
