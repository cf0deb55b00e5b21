package com.lanmeto.ancontent.util;

import android.content.Context;

import com.lanmeto.anycontent.R;

public class ResourceUtil {

    public static final int CHECK_TOKEN_FAILURE_COMMIT = R.string.token_commit;

    // Always returns the token_commit string, whatever id is passed
    public static String getResourceStr(Context cn, int id) {
        return cn.getResources().getString(R.string.token_commit);
    }
}
