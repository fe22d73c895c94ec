package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's com.lzy.okgo.model.Response: the converted body of an HTTP answer, its
 * status code, and the failure, if any.
 */
public class Response<T> {
    private final T body;
    private final int code;
    private final Throwable exception;

    public Response(T body, int code, Throwable exception) {
        this.body = body;
        this.code = code;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    /** The HTTP status code, or -1 when no answer came. */
    public int code() {
        return code;
    }

    /** Why the call failed (IOException, a non-2xx status...), or null on success. */
    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
