/*
 * Pairs the fetched ads JSON array with its fetch time in final fields set once by the
 * constructor.
 */
package com.ss.android.ad.splash.origin;

import org.json.JSONArray;

/**
 * 一次拉取得到的开屏广告源数据。
 */
public final class SplashSource {
    public final JSONArray ads;
    public final long fetchTime;

    public SplashSource(JSONArray ads, long fetchTime) {
        this.ads = ads;
        this.fetchTime = fetchTime;
    }
}
