package com.ss.android.ad.splash.core.model;

/**
 * SplashAd查询结果
 */
public final class SplashAdQueryResult {
    /** splash ad object */
    public SplashAd ad;
    public int type;
    public long expireTime;
}
