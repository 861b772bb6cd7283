package com.android.ttcjpaysdk.network;

import okhttp3.Call;

/**
 * A running gateway call; cancel() drops it, and its callback is not called after that.
 */
public class RequestHandle {
    private final Call call;

    public RequestHandle(Call call) {
        this.call = call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
