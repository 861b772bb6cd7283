package com.ss.android.ad.splash.stats;

/**
 * 开屏广告统计上报接口。
 */
public interface SplashStatsReporter {
}
