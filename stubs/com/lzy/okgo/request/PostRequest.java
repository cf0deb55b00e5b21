// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: a POST with a form-urlencoded (UTF-8) body.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder newRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.urlParamsMap.entrySet()) {
            body.add(p.getKey(), p.getValue());
        }
        return new Request.Builder().url(url).post(body.build());
    }
}
