/*
 * Splash ad data: its ID, log extra string and the first and second video segments, with getters
 * for ID and log extra.
 */
package com.ss.android.ad.splash.core.model;

/**
 * 内部开屏广告数据（互动开屏：上滑从第一段视频到第二段视频）。
 */
public final class SplashAd {
    public long splashId;
    public String logExtra;
    public SplashVideoInfo2 firstVideoInfo;
    public SplashVideoInfo2 secondVideoInfo;

    public long getSplashId() {
        return splashId;
    }

    public String getLogExtra() {
        return logExtra;
    }
}
