/*
 * How a splash ad is drawn: static image, video or interactive pager.
 */
package com.ss.android.ad.splash;

/**
 * 开屏广告的渲染方式。
 */
public enum SplashRenderer {
    IMAGE, VIDEO, INTERACTIVE
}
