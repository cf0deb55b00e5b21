/*
 * Parses the login reply JSON into the user id, token, first-login password-change flag and token
 * expiry. Each key is read in its own try block, so a missing key gets a default while the others
 * still load; only text that is not a JSON object throws.
 */
package com.lanmeto.ancontent.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthInfoNew implements Serializable
{
	
	// 登录成功以后的用户id
	public String mUserid;
	// 登录成功以后的用户token
	public String mTokenid;
	// 第一次登录是否需要修改密码
	public boolean mNeedModifyPassword;
	// token的到期时间
	public long mExpires;
	
	public AuthInfoNew(){}
	
	public AuthInfoNew(String jsonString) throws JSONException{
		JSONObject jsonObject = new JSONObject(jsonString);
		try {
			mUserid = jsonObject.getString("uuid");
		} catch (JSONException e) {
			mUserid = "";
		}	
		try {
			mTokenid = jsonObject.getString("token");
		} catch (JSONException e) {
			mTokenid = "";
		}
		// 根据服务器的消息设置第一次登录是否需要改密码
		try {
			mNeedModifyPassword = jsonObject.getBoolean("needmodifypassword");	
		}catch (Exception e){
			// A missing or unreadable flag yields true, not false.
			mNeedModifyPassword = true;
		}
		
		// 根据服务器的消息设置token到期时间
		try {
			mExpires = jsonObject.getLong("expires");	
		}catch (Exception e){
			mExpires = 0;
		}
		
	}
}
