/*
 * Forwards splash tracking events and results to the host listener held in the package-private
 * listener field; while that field is null, both calls do nothing.
 */
package com.ss.android.ad.splash.core;

import com.ss.android.ad.splash.SplashEventListener;
import com.ss.android.ad.splash.result.SplashResult;

import org.json.JSONObject;

/**
 * 事件回调中心：把开屏事件转给宿主的回调。
 */
public final class SplashEventCenter {
    SplashEventListener listener;

    public void track(String tag, String label, long value, JSONObject extra) {
        if (listener != null) {
            listener.onTrackEvent(tag, label, value, 0, extra);
        }
    }

    void result(SplashResult result) {
        if (listener != null) {
            listener.onSplashResult(result);
        }
    }
}
