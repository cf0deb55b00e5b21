/*
 * Reads and writes the app's settings and signed-in user data as key-value pairs in one private
 * SharedPreferences file. Every getter reopens the file through getSf and falls back to a fixed
 * default when the key is missing. Every setter opens a fresh editor, writes one key and commits
 * it, so each call stands alone and the calls need no ordering.
 */
package com.lanmeto.ancontent.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

	/**
	 * These strings are the stored key names; renaming one leaves values already saved under the
	 * old name unreachable.
	 */
	private static final String PRE_DOMAIN = "domain";
	private static final String PRE_FIRST_LOGIN = "first_login";
	private static final String PRE_USERNAME = "username";
	private static final String PRE_USERID = "userid";
	private static final String PRE_USEREMAIL = "useremail";
	private static final String PRE_ACCOUNT = "account";
	private static final String PRE_PASSWORD = "password";
	private static final String PRE_TOKENID = "tokenid";
	private static final String PRE_PHONE = "phone";
	private static final String PRE_EACP = "eacp";
	private static final String PRE_EFAST = "efast";
	private static final String USER_CHOOSE_GROUP_ARRAY = "user_choose_group_array";
	private static final String PRE_APP_VERSION_CODE = "version_code";
	private static final String PRE_WIFIONLY = "wifi_only";
	private static final String PRE_LOGOUT = "logout";
	private static final String PRE_EASYLOCK = "easy_lock";
	private static final String PRE_CONFLICT_FOLDER = "conflict_folder";
	private static final String READ_WEB_FIRST = "read_web_first";

	/**
	 * All accessors share this file name and MODE_PRIVATE, so the data stays private to this app.
	 */
	public static SharedPreferences getSf(Context context) {
		return context.getSharedPreferences("anycontent_pereference",
				Context.MODE_PRIVATE);
	}

	/**
	 * Each call returns a new editor, and its changes take effect only once commit or apply is
	 * called on it.
	 */
	public static SharedPreferences.Editor getSfEditor(Context context) {
		return getSf(context).edit();
	}

	/**
	 * Returns -1 when no version code has been saved, which tells "never stored" apart from any
	 * real version code.
	 */
	public static int  getVersionCode(Context context){
		return getSf(context).getInt(PRE_APP_VERSION_CODE, -1);
	}

	public static void setVersionCode(Context context,int versionCode){
		// commit writes synchronously on the calling thread; its boolean result is discarded here
		// and in every other setter.
		getSfEditor(context).putInt(PRE_APP_VERSION_CODE, versionCode).commit();
	}
	
	public static void setAccount(Context context,String account){
		getSfEditor(context).putString(PRE_ACCOUNT, account).commit();
	}

	/**
	 * @param context
	 * @return 文件是否冲突
	 */
	public static boolean getConflictFolder(Context context){
		return getSf(context).getBoolean(PRE_CONFLICT_FOLDER, false);
	}

	public static void setConflictFolder(Context context, boolean isConflict){
		getSfEditor(context).putBoolean(PRE_CONFLICT_FOLDER, isConflict).commit();
	}

	
	/**
	 * 是否首次登陆
	 * @param context
	 * @return
	 */
	public static boolean getFirstLogin(Context context){
		// Defaults to true, so with nothing saved this reports a first login until setFirstLogin
		// stores false.
		return getSf(context).getBoolean(PRE_FIRST_LOGIN, true);
	}

	public static void setFirstLogin(Context context, boolean firstLogin){
		getSfEditor(context).putBoolean(PRE_FIRST_LOGIN, firstLogin).commit();
	}

	/**
	 * 是否首次读取网页
	 * @param context
	 * @return
	 */
	public static boolean getFirstReadWeb(Context context){
		// Likewise true until setFirstReadWeb stores false.
		return getSf(context).getBoolean(READ_WEB_FIRST, true);
	}

	public static void setFirstReadWeb(Context context, boolean firstRead){
		getSfEditor(context).putBoolean(READ_WEB_FIRST, firstRead).commit();
	}
	
	public static void setDomain(Context context, String domain){
		getSfEditor(context).putString(PRE_DOMAIN, domain).commit();
	}
	
	public static void setPassowrd(Context context,String password){
		getSfEditor(context).putString(PRE_PASSWORD, password).commit();
	}

	public static void setUserId(Context context, String  userid){
		getSfEditor(context).putString(PRE_USERID, userid).commit();
	}
	
	public static void setTokenId(Context context, String tokenid){
		getSfEditor(context).putString(PRE_TOKENID, tokenid).commit();
	}
	
	public static void setUserName(Context context, String userName){
		getSfEditor(context).putString(PRE_USERNAME, userName).commit();
	}
	
	public static void setUserEmail(Context context, String userEmail){
		getSfEditor(context).putString(PRE_USEREMAIL, userEmail).commit();
	}

	public static void setUserChooseGroup(Context context, String groupArray){
		getSfEditor(context).putString(USER_CHOOSE_GROUP_ARRAY, groupArray).commit();
	}
	
	public static void setPhone(Context context, String phone){
		getSfEditor(context).putString(PRE_PHONE, phone).commit();
	}
	
	public static void setEacp(Context context, String eacp){
		getSfEditor(context).putString(PRE_EACP, eacp).commit();
	}
	
	public static void setEfast(Context context, String efast){
		getSfEditor(context).putString(PRE_EFAST, efast).commit();
	}
	
	public static void setWifiOnly(Context context, boolean isOnly){
		getSfEditor(context).putBoolean(PRE_WIFIONLY, isOnly).commit();
	}
	
	public static void setIsLogout(Context context, boolean islogout){
		getSfEditor(context).putBoolean(PRE_LOGOUT, islogout).commit();
	}

	public static void setLock(Context context, boolean lock){
		getSfEditor(context).putBoolean(PRE_EASYLOCK, lock).commit();
	}
	
	/**
	 * The string getters return an empty string when the key is absent.
	 */
	public static String getAccount(Context context) {
		return getSf(context).getString(PRE_ACCOUNT, "");
	}
	
	public static String getDomain(Context context){
		return getSf(context).getString(PRE_DOMAIN, "");
	}
	
	public static String getPassword(Context context){
		return getSf(context).getString(PRE_PASSWORD, "");
	}
	
	public static String getUserId(Context context) {
		return getSf(context).getString(PRE_USERID, "");
	}
	
	public static String getTokenId(Context context) {
		return getSf(context).getString(PRE_TOKENID, "");
	}
	
	public static String getUserName(Context context) {
		return getSf(context).getString(PRE_USERNAME, "");
	}
	
	public static String getUserEmail(Context context) {
		return getSf(context).getString(PRE_USEREMAIL, "");
	}

	public static String getPhone(Context context) {
		return getSf(context).getString(PRE_PHONE, "");
	}
	
	/**
	 * A missing value here and in getEfast falls back to a fixed string rather than to empty.
	 */
	public static String getEacp(Context context) {
		return getSf(context).getString(PRE_EACP, "9998");
	}

	public static String getChooseGroup(Context context) {
		// The default is the four-letter text null, not a null reference, so a missing value has
		// to be checked by string comparison.
		return getSf(context).getString(USER_CHOOSE_GROUP_ARRAY, "null");
	}
	
	public static String getEfast(Context context) {
		return getSf(context).getString(PRE_EFAST, "9123");
	}

	/**
	 * Boolean defaults differ per key: wifi_only and logout read true when absent, while easy_lock
	 * and conflict_folder read false.
	 */
	public static boolean getWifiOnly(Context context) {
		return getSf(context).getBoolean(PRE_WIFIONLY, true);
	}
	
	public static boolean getIsLogout(Context context) {
		return getSf(context).getBoolean(PRE_LOGOUT, true);
	}

	public static boolean getLock(Context context) {
		return getSf(context).getBoolean(PRE_EASYLOCK, false);
	}
}
