/*
 * Parses a user profile from a JSON object string. Each key is read in its own try block, so a
 * missing key yields an empty string, 0 or false instead of failing the whole object. Only a
 * string that is not a JSON object makes the constructor throw.
 */
package com.lanmeto.anycontent.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1046627827673290747L;
    /**
     * 用户id
     */
    public String mUserid;
    /**
     * 用户名
     */
    public String mAccount;
    /**
     * 用户名字
     */
    public String mName;
    /**
     * 邮箱
     */
    public String mEmail;
    /**
     * 手机号
     */
    public String phone;
    /**
     * 微信昵称
     */
    public String wxNick;
    /**
     * 是否绑定微信
     */
    public boolean isBindWX;
    /**
     * 认证过期时间
     */
    public int tokenTimeout;
    /**
     * 用户类型
     */
    public int accountType;

    public UserInfo() {
    }

    public UserInfo(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        try {
            this.mUserid = object.getString("userid");
        } catch (JSONException e) {
            this.mUserid = "";
        }
        try {
            this.mAccount = object.getString("account");
        } catch (JSONException e) {
            this.mAccount = "";
        }
        try {
            this.mName = object.getString("name");
        } catch (JSONException e) {
            this.mName = "";
        }
        try {
            this.mEmail = object.getString("mail");
        } catch (JSONException e) {
            this.mEmail = "";
        }
        try {
            this.phone = object.getString("mobile");
        } catch (JSONException e) {
            this.phone = "";
        }
        try {
            // getInt also accepts a numeric string; a missing or unreadable value leaves 0.
            this.tokenTimeout = object.getInt("tokenTimeOut");
        } catch (JSONException e) {
            this.tokenTimeout = 0;
        }
        try {
            this.wxNick = object.getString("wxNick");
        } catch (JSONException e) {
            this.wxNick = "";
        }
        try {
            // Only the exact text "true" sets the flag. Any other value leaves the default false,
            // and a missing key also gives false.
            if (object.getString("isBindWX").equals("true")) {
                this.isBindWX = true;
            }
        } catch (JSONException e) {
            this.isBindWX = false;
        }
        try {
            // Maps "0" to 0 and every other value to 1; a missing key also gives 1, so absent data
            // is treated like the non-zero type.
            if (object.getString("accountType").equals("0")) {
                this.accountType = 0;
            } else {
                this.accountType = 1;
            }
        } catch (JSONException e) {
            this.accountType = 1;
        }
    }

    /**
     * Lists every instance field except accountType.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "mUserid='" + mUserid + '\'' +
                ", mAccount='" + mAccount + '\'' +
                ", mName='" + mName + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", phone='" + phone + '\'' +
                ", wxNick='" + wxNick + '\'' +
                ", isBindWX=" + isBindWX +
                ", tokenTimeout=" + tokenTimeout +
                '}';
    }
}
