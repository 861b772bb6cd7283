/*
 * Delivers an async result: a typed value on success, a Throwable on failure.
 */
package com.bytedance.android.livesdk.livecommerce.api;

public interface Callback2<T> {

    void onSuccess(T t);

    void onError(Throwable e);
}
