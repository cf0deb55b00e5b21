// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: a request's parameters.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    public final Map<String, String> urlParamsMap = new LinkedHashMap<String, String>();

    /** A null value is left out. */
    public void put(String key, String value) {
        if (value != null) {
            // A repeated key replaces the earlier value here, whereas OkGo keeps a list of values
            // for each key.
            urlParamsMap.put(key, value);
        }
    }
}
