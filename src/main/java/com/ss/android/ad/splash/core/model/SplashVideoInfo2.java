/*
 * One video segment of an interactive splash: its ID and URL.
 */
package com.ss.android.ad.splash.core.model;

/**
 * 互动开屏的一段视频。
 */
public final class SplashVideoInfo2 {
    public String videoId;
    public String videoUrl;
}
