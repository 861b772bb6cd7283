package com.ss.android.ad.splash;

import com.ss.android.ad.splash.origin.SplashSource;

/**
 * 开屏广告过滤器。
 */
public interface SplashFilter {
    /**
     * 开屏广告过滤。
     * */
    boolean filter(SplashSource data);
}
