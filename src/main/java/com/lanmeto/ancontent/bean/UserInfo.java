/*
 * Parses the logged-in user's profile JSON into id, account, name, email, phone and token timeout.
 * Several keys differ from the field names: mail fills mEmail, mobile fills phone and tokenTimeOut
 * fills tokenTimeout. Each key falls back to "" or 0 on its own.
 */
package com.lanmeto.ancontent.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {
	// 当前登录用户的id
	public String mUserid;
	// 当前登录用户的名称
	public String mAccount;
	// 当前登录用户的姓名
	public String mName;
	// 当前登录用户的邮箱
	public String mEmail;
	// 当前登录用户的电话
	public String phone;
	// 当前登录用户的tokenid超时时间
	public int tokenTimeout;

	public UserInfo() {
	}

	public UserInfo(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		try {
			mUserid = jsonObject.getString("userid");
		} catch (JSONException e) {
			mUserid = "";
		}
		try {
			mAccount = jsonObject.getString("account");
		} catch (JSONException e) {
			mAccount = "";
		}
		try {
			mName = jsonObject.getString("name");
		} catch (JSONException e) {
			mName = "";
		}
		try {
			mEmail = jsonObject.getString("mail");
		} catch (JSONException e) {
			mEmail = "";
		}
		try {
			phone = jsonObject.getString("mobile");
		} catch (JSONException e) {
			phone = "";
		}
		try {
			// JSON keys are case-sensitive, so the capital O has to match the reply exactly or the
			// timeout stays 0.
			tokenTimeout = jsonObject.getInt("tokenTimeOut");
		} catch (JSONException e) {
			tokenTimeout = 0;
		}

	}

}
