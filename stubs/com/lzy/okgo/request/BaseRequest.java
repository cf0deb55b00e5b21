// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: builds an okhttp3 request, runs it and posts the result to the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    private Object tag;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        params.urlParamsMap.putAll(httpParams.urlParamsMap);
        return (R) this;
    }

    protected abstract Request.Builder newRequest();

    /** onSuccess for a 2xx response the callback converts; onError otherwise; nothing once cancelled. */
    public <T> void execute(final AbsCallback<T> callback) {
        // The callback hears only onSuccess or onError here, whereas OkGo 2.x also calls onBefore
        // before sending and onAfter once the result is delivered.
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = newRequest().tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) {
                            callback.onError(call, null, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                Runnable result;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T t = callback.convertSuccess(response);
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(t, call, response);
                        }
                    };
                } catch (final Exception e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, response, e);
                        }
                    };
                } finally {
                    response.close();
                }
                final Runnable deliver = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) {
                            deliver.run();
                        }
                    }
                });
            }
        });
    }
}
