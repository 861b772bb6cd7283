/*
 * Plain holder for the banner's ad label text, with no logic.
 */
package com.ss.android.ad.splash.core.model;

/**
 * 开屏横幅：广告标签文字。
 */
public final class SplashBannerInfo {
    public String label;
}
