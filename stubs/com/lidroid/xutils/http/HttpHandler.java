// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: one request run over HttpURLConnection on a background thread, its callbacks posted to the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private final File target;
    private final int timeout;
    private volatile State state = State.WAITING;
    private volatile HttpURLConnection connection;

    /** target null: the body is the String result; otherwise it is written to target, the File result. */
    public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack,
                       File target, int timeout) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        this.target = target;
        this.timeout = timeout;
    }

    public State getState() {
        return state;
    }

    /** No callback follows a cancel. */
    public void cancel() {
        state = State.CANCELLED;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public void run() {
        if (state == State.CANCELLED) {
            return;
        }
        state = State.STARTED;
        deliver(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection c = null;
        try {
            String address = url;
            HttpEntity entity = null;
            if (params != null) {
                if (method == HttpMethod.GET) {
                    String query = params.formEncoded();
                    if (query.length() > 0) {
                        address += (address.contains("?") ? "&" : "?") + query;
                    }
                } else {
                    entity = params.getEntity();
                }
            }
            c = (HttpURLConnection) new URL(address).openConnection();
            connection = c;
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setRequestMethod(method.name());
            if (params != null) {
                for (String[] h : params.headers) {
                    c.setRequestProperty(h[0], h[1]);
                }
            }
            if (entity != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", entity.getContentType().getValue());
                // not in streaming mode: there HttpURLConnection throws on a 401 reply instead of giving its error body
                OutputStream out = c.getOutputStream();
                entity.writeTo(out);
                out.close();
            }
            final int code = c.getResponseCode();
            if (code >= 300) {
                InputStream err = c.getErrorStream();
                String body = err == null ? null : new String(readAll(err), StandardCharsets.UTF_8);
                fail(new HttpException(code, body, c.getResponseMessage()));
                return;
            }
            state = State.LOADING;
            final Object result;
            if (target == null) {
                result = new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
            } else {
                download(c);
                result = target;
            }
            if (state == State.CANCELLED) {
                return;
            }
            state = State.SUCCESS;
            deliver(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    callBack.onSuccess(new ResponseInfo<T>((T) result));
                }
            });
        } catch (IOException e) {
            fail(new HttpException(e));
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private void download(HttpURLConnection c) throws IOException {
        final long total = c.getContentLengthLong();
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = c.getInputStream();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            long lastReport = 0;
            int n;
            while (state != State.CANCELLED && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 200 || current == total) {
                    lastReport = now;
                    final long done = current;
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            // Only downloads report progress here, so isUploading is always false;
                            // xUtils 2 also reports progress while a request body is being
                            // uploaded.
                            callBack.onLoading(total, done, false);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void fail(final HttpException error) {
        if (state == State.CANCELLED) {
            return;
        }
        state = State.FAILURE;
        deliver(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }

    private void deliver(final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state != State.CANCELLED && callBack != null) {
                    r.run();
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
