// Stand-in for ByteDance's retrofit fork (com.bytedance.retrofit2.SsResponse): an HTTP answer with its parsed body.
package com.bytedance.retrofit2;

public final class SsResponse<T> {
    private final int code;
    private final T body;

    public SsResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }
}
