package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's com.lzy.okgo.model.Response: the converted body of an HTTP answer and
 * whether the call failed.
 */
public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
