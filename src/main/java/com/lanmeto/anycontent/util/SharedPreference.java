/*
 * Wraps one shared SharedPreferences file named "config", opened in private mode, behind static
 * typed getters and setters. getInstance creates the handle lazily from the application context
 * and caches it, so every later call reuses it whatever Context is passed. Writes go through
 * apply, so later reads in the process see the new value at once while the disk write happens
 * asynchronously. The PRE_ constants are the key names callers pass to the generic methods.
 */
package com.lanmeto.anycontent.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
	private static String FILLNAME = "config";

	public static final String PRE_ISCOMPANY_ADMIN = "isCompanyAdmin";
	public static final String PRE_ISCOMPANY_MEMBER = "isCompanyMember";
	public static final String PRE_TOKENID = "tokenid";
	public static final String PRE_USEREMAIL = "useremail";
	public static final String PRE_ISUSER = "isUser";

	public static final String PRE_USERNAME = "username";
	public static final String PRE_PHONE = "phone";
	public static final String PRE_COMPANYID = "companyId";
	public static final String PRE_USERID = "userid";
	public static final String PRE_GROUPID = "groupid";
	public static final String PRE_ACCOUNT = "account";
	public static final String PRE_COMPANY_ADMIN_NAME = "companyAdminName";
	public static final String PRE_ISATTACH_WEIXIN = "attach_weixin";
	public static final String PRE_ATTCH_WEIXIN_COMMIT_BEFORE_TIME = "attch_weixin_commit_time";
	public static final String PRE_APP_VERSION_CODE = "version_code";
	public static final String PRE_IS_WEIXIN_ACCOUNT = "accountType";
	public static final String PRE_WEIXIN_NIKENAME = "weixin_nikename";

	public static final String PRE_LOGIN_MODE = "login_mode";
	public static final String PRE_GESTURE_LOCK = "gesture_lock";
	public static final String PRE_WIFIONLY = "wifi_only";
	private static SharedPreferences mSharedPreferences = null;

	/**
	 * synchronized so concurrent first calls create the handle only once. Using
	 * getApplicationContext keeps the cache from holding the caller's own Context.
	 */
	public static synchronized SharedPreferences getInstance(Context context) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getApplicationContext()
					.getSharedPreferences(FILLNAME,Context.MODE_PRIVATE);
		}
		return mSharedPreferences;
	}

	public static void setUserId(Context context, String userid) {
		getInstance(context).edit().putString(PRE_USERID, userid).apply();
	}

	public static void setTokenId(Context context, String tokenid) {
		getInstance(context).edit().putString(PRE_TOKENID, tokenid).apply();
	}

	/**
	 * An empty string, not null, means no user id has been stored.
	 */
	public static String getUserId(Context context) {
		return getInstance(context).getString(PRE_USERID, "");
	}

	public static String getTokenId(Context context) {
		return getInstance(context).getString(PRE_TOKENID, "");
	}

	public static void putBoolean(String key, boolean value, Context context) {
		getInstance(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue,
									 Context context) {
		return getInstance(context).getBoolean(key, defValue);
	}

	public static void putString(String key, String value, Context context) {
		getInstance(context).edit().putString(key, value).apply();
	}

	public static String getString(String key, String defValue, Context context) {
		return getInstance(context).getString(key, defValue);
	}

	public static void putInt(String key, int value, Context context) {
		getInstance(context).edit().putInt(key, value).apply();
	}

	public static int getInt(String key, int defValue, Context context) {
		return getInstance(context).getInt(key, defValue);
	}

	/**
	 * The value is a boxed Long, so passing null throws NullPointerException when it is unboxed
	 * for putLong.
	 */
	public static void putLong(String key, Long value, Context context) {
		getInstance(context).edit().putLong(key, value).apply();
	}

	public static long getLong(String key, Long defValue, Context context) {
		return getInstance(context).getLong(key, defValue);
	}

	public static void remove(String key, Context context) {
		getInstance(context).edit().remove(key).apply();
	}

	/**
	 * Removes every key in "config", including tokens and user ids.
	 */
	public static void clearAll(Context context) {
		getInstance(context).edit().clear().apply();
	}
}
