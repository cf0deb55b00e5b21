/*
 * Resets the stored login session on sign-out or account switch, clearing the push alias and the
 * saved identity, contact and role values.
 */
package com.lanmeto.anycontent.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 退出登录,切换登录,清空存储
 */

public class OutUtils {
    public static void clearAll(Context mContext) {
        // Setting an empty alias with JPush removes the alias that tied push messages to this
        // user.
        JPushInterface.setAlias(mContext, "", null);
        SharedPreference.setTokenId(mContext, "");//存储登录tokenId
        SharedPreference.setUserId(mContext, "");//存储在服务器登录的id
        SharedPreference.putLong("attch_weixin_commit_time", 0L, mContext);
        SharedPreference.putString("phone", "", mContext);//存储手机号
        SharedPreference.putString("useremail", "", mContext);//存储邮箱
        SharedPreference.putString("username", "", mContext);//存储登录的用户名
        SharedPreference.putString("groupid", "", mContext);//存储groupid
        SharedPreference.putString("login_mode", "", mContext);//存储登录方式
        SharedPreference.putBoolean("isCompanyAdmin", false, mContext); //是否是公司管理员
        SharedPreference.putBoolean("isCompanyMember", false, mContext); //是否是公司成员
        SharedPreference.putBoolean("isUser", false, mContext); //是否是个人
        SharedPreference.putString("companyId", "", mContext);// 公司id
        SharedPreference.putString("companyAdminName", "", mContext);//公司管理员
        // Not everything returns to empty: the Wi-Fi-only setting goes back to true, the gesture
        // lock and role flags become false, and the stored commit time becomes zero.
        SharedPreference.putBoolean("wifi_only", true, mContext);//仅WI-FI联网时开启
        SharedPreference.putBoolean("gesture_lock", false, mContext);//手势密码开关
    }
}
