/*
 * Single-method callback told the ad id and whether the user skipped.
 */
package com.ss.android.ad.splash;

/**
 * 开屏广告展示处理器：广告结束（展示完、跳过或点击）时回调。
 */
public interface SplashDisplayHandler {
    void onSplashEnd(long adId, boolean skipped);
}
