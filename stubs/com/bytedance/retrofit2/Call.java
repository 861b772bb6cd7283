// Stand-in for ByteDance's retrofit fork (com.bytedance.retrofit2.Call): one request, sent once in the background.
package com.bytedance.retrofit2;

public interface Call<T> {
    void enqueue(Callback<T> callback);

    void cancel();

    boolean isCanceled();
}
