package com.ss.android.ad.splash;

/**
 * 开屏布局风格。
 */
public enum SplashLayoutStyle {
    /** 全屏，不显示底部栏 */
    FULL_SCREEN,
    /** 底部保留应用标志栏 */
    WITH_BOTTOM_BAR
}
