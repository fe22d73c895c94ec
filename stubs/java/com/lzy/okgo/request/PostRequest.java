/*
 * Collects the URL, headers, params or a JSON string, builds an OkHttp POST on the shared OkGo
 * client, and posts the outcome (bad URL, IOException after retries, HTTP error or conversion
 * error) to the callback on the main looper.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's com.lzy.okgo.request.PostRequest: a fluent POST run on OkHttp.
 * isSpliceUrl(true) puts the params in the URL query; otherwise they are the body's fields
 * (multipart or form). upJson sends a JSON body instead. Callbacks run on the main looper.
 */
public class PostRequest<T> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static Handler mainHandler;

    private final String url;
    private Object tag;
    private boolean multipart;
    private boolean spliceUrl;
    /**
     * Starts at 0, so a call is not retried unless retryCount is set; OkGo's requests instead take
     * its global retry count, which is 3 by default.
     */
    private int retryCount;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<String[]> params = new ArrayList<>();
    private String json;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public PostRequest<T> isSpliceUrl(boolean spliceUrl) {
        this.spliceUrl = spliceUrl;
        return this;
    }

    /** A call that fails with an IOException is tried again up to this many times. */
    public PostRequest<T> retryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return this;
    }

    /** A null name or value is skipped. */
    public PostRequest<T> headers(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        if (key != null) {
            params.add(new String[]{key, value == null ? "" : value});
        }
        return this;
    }

    public PostRequest<T> params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public PostRequest<T> params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public PostRequest<T> upJson(JSONObject jsonObject) {
        json = jsonObject == null ? null : jsonObject.toString();
        return this;
    }

    /** Builds the OkHttp request; throws IllegalArgumentException for a malformed url. */
    private Request buildRequest() {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        if (spliceUrl) {
            HttpUrl.Builder b = httpUrl.newBuilder();
            for (String[] p : params) {
                b.addQueryParameter(p[0], p[1]);
            }
            httpUrl = b.build();
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).post(buildBody());
        for (Map.Entry<String, String> h : headers.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    private RequestBody buildBody() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        List<String[]> fields = spliceUrl ? new ArrayList<String[]>() : params;
        if (multipart) {
            if (fields.isEmpty()) {
                // OkHttp's MultipartBody needs a part: an empty multipart body is just its end
                String boundary = UUID.randomUUID().toString();
                return RequestBody.create(MediaType.parse("multipart/form-data; boundary=" + boundary),
                        "--" + boundary + "--\r\n");
            }
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : fields) {
                b.addFormDataPart(p[0], p[1]);
            }
            return b.build();
        }
        FormBody.Builder b = new FormBody.Builder();
        for (String[] p : fields) {
            b.add(p[0], p[1]);
        }
        return b.build();
    }

    /** Runs the call asynchronously; the callback hears on the main looper. */
    public void execute(final Callback<T> callback) {
        final Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliver(callback, new Response<T>(null, e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            private int tries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (tries++ < retryCount && !call.isCanceled()) {
                    call.clone().enqueue(this);
                } else {
                    deliver(callback, new Response<T>(null, e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    T body = callback.convertResponse(response);
                    Throwable error = response.isSuccessful() ? null
                            : new IOException("HTTP " + response.code() + " " + response.message());
                    deliver(callback, new Response<T>(body, error));
                } catch (Throwable t) {
                    deliver(callback, new Response<T>(null, t));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <R> void deliver(final Callback<R> callback, final Response<R> response) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
