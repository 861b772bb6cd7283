package com.ss.android.ad.splash.origin;

/**
 * 开屏广告服务提供商。
 */
public interface SplashProvider {
}
