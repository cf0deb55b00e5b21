/*
 * Holds HTTP header name/value pairs in a HashMap that both constructors create empty, and the
 * Context argument is not used.
 */
package com.lanmeto.anycontent.http.xutils;

import android.content.Context;

import java.util.HashMap;

public class ANXUtilsHeaders {

    private HashMap<String, String> headers = null;

    public ANXUtilsHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
        }
    }

    public ANXUtilsHeaders(Context mContext) {
        if (headers == null) {
            headers = new HashMap<>();
        }
    }

    public void put(String name, String value) {
        if (headers != null)
            headers.put(name, value);
    }

    public String get(String name) {
        return headers != null ? headers.get(name) : null;
    }


    public int size() {
        return headers != null ? headers.size() : 0;
    }

    public HashMap<String, String> getHeaderParam() {
        return headers;
    }

    /**
     * After this the map is null, so put does nothing, get returns null, size returns 0 and
     * getHeaderParam returns null.
     */
    public void clearParams() {
        if (headers != null) {
            headers.clear();
            headers = null;
        }
    }
}
