package com.ss.android.ad.splash;

import java.util.List;

/**
 * 开屏广告数据控制器。
 */
public interface SplashController {
    /**
     * 已缓存、可展示的广告。
     */
    List<SplashModel> getSplashModels();
}
