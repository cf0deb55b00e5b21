// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: turns a response into T; callbacks come on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Runs on the background thread, before the response is closed. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no response came. */
    public void onError(Call call, Response response, Exception e) {
    }
}
