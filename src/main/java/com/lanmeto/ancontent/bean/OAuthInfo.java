/*
 * Parses third-party OAuth settings from a server JSON string: the auth URL, an enabled flag, the
 * auth server and the redirect server. Each key is read in its own try block, so an absent key
 * gives "" or false while the rest still load; text that is not a JSON object throws
 * JSONException.
 */
package com.lanmeto.ancontent.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthInfo implements Serializable {
	//第三方OAuth鉴权地址
	public String mAuthurl;
	//是否启用第三方OAuth鉴权
	public boolean mIsenabled;
	// 鉴权服务的主服务器
	public String mAuthserver;

	// 鉴权后的重定向服务器
	public String mRedirectserver;

	public OAuthInfo(){
	}

	public OAuthInfo(String jsonString) throws JSONException 
	{
		JSONObject jsonObject = new JSONObject(jsonString);
		try {
			mAuthurl = jsonObject.getString("authurl");
		} catch (JSONException e) {
			mAuthurl = "";
		}
		try {
			mIsenabled = jsonObject.getBoolean("isenabled");
		} catch (JSONException e) {
			mIsenabled = false;
		}
		try {
			mAuthserver = jsonObject.getString("authserver");
		} catch (JSONException e) {
			mAuthserver = "";
		}
		try {
			mRedirectserver = jsonObject.getString("redirectserver");
		} catch (JSONException e) {
			mRedirectserver = "";
		}
	}
}
