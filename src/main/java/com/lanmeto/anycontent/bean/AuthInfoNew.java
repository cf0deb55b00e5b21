/*
 * Builds a login result from a JSON object string, reading each key separately so that a missing
 * or mistyped key falls back to a default. Only a string that is not a JSON object makes the
 * constructor throw.
 */
package com.lanmeto.anycontent.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthInfoNew implements Serializable {

    public String mUserid;
    public String mTokenid;
    public boolean mNeedModifyPassword;
    public long mExpires;

    public AuthInfoNew() {
    }

    public AuthInfoNew(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        try {
            this.mUserid = object.getString("uuid");
        } catch (JSONException e) {
            this.mUserid = "";
        }
        try {
            this.mTokenid = object.getString("token");
        } catch (JSONException e) {
            this.mTokenid = "";
        }
        try {
            // A missing or non-boolean flag becomes true, so a malformed reply still asks for a
            // password change.
            this.mNeedModifyPassword = object.getBoolean("needmodifypassword");
        } catch (Exception e) {
            this.mNeedModifyPassword = true;
        }

        try {
            // A missing or non-numeric expiry becomes 0.
            this.mExpires = object.getLong("expires");
        } catch (Exception e) {
            this.mExpires = 0;
        }
    }

}
