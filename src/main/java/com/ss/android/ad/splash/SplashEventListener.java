package com.ss.android.ad.splash;

import com.ss.android.ad.splash.result.SplashResult;

import org.json.JSONObject;

/**
 * 开屏事件回调
 */
public interface SplashEventListener {
    /**
     * 开屏结果
     * */
    void onSplashResult(SplashResult result);

    /**
     * 开屏事件回调
     * */
    void onTrackEvent(String tag, String label, long value, long extValue, JSONObject extJson);
}
