// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: a GET with its parameters in the query string.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder newRequest() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> p : params.urlParamsMap.entrySet()) {
            builder.addQueryParameter(p.getKey(), p.getValue());
        }
        return new Request.Builder().url(builder.build()).get();
    }
}
