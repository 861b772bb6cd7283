/*
 * Layout style whose only state is a full-screen flag, turned into a layout_style request param.
 * Two shared instances cover both values; the public constructor builds the bottom-bar kind for
 * subclasses.
 */
package com.ss.android.ad.splash;

import java.util.HashMap;

/**
 * 开屏布局风格，请求广告时带上它的布局参数；宿主可继承它改写请求参数。
 */
public class SplashLayoutStyle {
    /** 全屏，不显示底部栏 */
    public static final SplashLayoutStyle FULL_SCREEN = new SplashLayoutStyle(true);
    /** 底部保留应用标志栏 */
    public static final SplashLayoutStyle WITH_BOTTOM_BAR = new SplashLayoutStyle(false);

    private final boolean fullScreen;

    /** 宿主的布局风格保留底部栏。 */
    public SplashLayoutStyle() {
        this(false);
    }

    private SplashLayoutStyle(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 请求开屏广告时附带的参数。
     */
    public HashMap<String, String> getParams() {
        // A new map on each call, so callers may add to it.
        HashMap<String, String> params = new HashMap<>();
        // full_screen and bottom_bar are the only values sent.
        params.put("layout_style", fullScreen ? "full_screen" : "bottom_bar");
        return params;
    }
}
