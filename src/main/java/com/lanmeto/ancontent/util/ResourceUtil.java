/*
 * Resolves string resource ids through a Context and exposes the id of the token commit string as
 * a constant.
 */
package com.lanmeto.ancontent.util;

import android.content.Context;

import com.lanmeto.anycontent.R;

public class ResourceUtil {

    public static final int CHECK_TOKEN_FAILURE_COMMIT = R.string.token_commit;

    // Returns the string for the id that is passed
    public static String getResourceStr(Context cn, int id) {
        return cn.getResources().getString(id);
    }
}
