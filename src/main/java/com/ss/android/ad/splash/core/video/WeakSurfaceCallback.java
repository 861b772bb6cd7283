/*
 * Passes the three SurfaceHolder callbacks on to a callback held only through a WeakReference, so
 * a holder that registers this wrapper does not keep the real callback reachable. Once that
 * callback has been garbage-collected, every event is silently dropped.
 */
package com.ss.android.ad.splash.core.video;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * 带弱引用功能的Surface内容回调类，防止内存泄漏
 */
public final class WeakSurfaceCallback implements SurfaceHolder.Callback {

    WeakReference<SurfaceHolder.Callback> callbackRef;

    // 持有surface callback的弱引用
    public WeakSurfaceCallback(SurfaceHolder.Callback callback) {
        callbackRef = new WeakReference<SurfaceHolder.Callback>(callback);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // get() runs on each event because the referent may be collected between calls; a null
        // result means the event is dropped.
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }
    }
}
