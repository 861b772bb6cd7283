package com.ss.android.ad.splash;

import android.content.Context;

/**
 * 开屏广告点击后的动作处理。
 */
public interface SplashAction {
    /**
     * 打开广告落地页。
     */
    boolean open(Context context, SplashModel model);
}
