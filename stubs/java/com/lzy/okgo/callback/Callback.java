package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's com.lzy.okgo.callback.Callback: turns the OkHttp answer into T (on the
 * network thread) and receives the result on the main thread.
 */
public abstract class Callback<T> {

    /** Reads the answer's body; runs on the network thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** An HTTP 2xx answer, on the main thread. */
    public abstract void onSuccess(Response<T> response);

    /** A non-2xx answer or a failed call, on the main thread. */
    public void onError(Response<T> response) {
    }
}
