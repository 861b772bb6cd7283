// Stand-in for the IM SDK (com.bytedance.im.core): the result callback of a request.
package com.bytedance.im.core.client.callback;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable error);
}
