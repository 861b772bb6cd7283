/*
 * Static entry point that exposes one SplashCoreManager through four interface views: core
 * options, display, strategy and request options. Each getter first calls SplashInitializer.init
 * with the context and a null second argument. It then returns the view that was stored when the
 * class loaded.
 */
package com.ss.android.ad.splash;

import android.content.Context;

import com.ss.android.ad.splash.core.SplashCoreManager;
import com.ss.android.ad.splash.core.SplashInitializer;

/**
 * 开屏对外功能接口集合。
 */
public final class SplashSdk {
    private static SplashOptions options;
    private static SplashDisplayOptions display;
    private static SplashStrategyOptions strategy;
    private static SplashRequestOptions requestOptions;

    static {
        // getInstance is called once, and that single object fills all four fields, so all four
        // getters hand back the same manager.
        SplashCoreManager manager = SplashCoreManager.getInstance();
        options = manager;
        display = manager;
        strategy = manager;
        requestOptions = manager;
    }

    /**
     * 获取开屏核心功能接口集合。
     *
     * @return 核心功能接口集合
     * */
    public static SplashOptions getSplashOptions(Context context) {
        // init runs on every getter call, and the returned object does not depend on the context
        // passed.
        SplashInitializer.init(context, null);
        return options;
    }

    /**
     * 获取开屏展示功能接口集合。
     *
     * @return 展示功能接口集合
     * */
    public static SplashDisplayOptions getSplashDisplay(Context context) {
        SplashInitializer.init(context, null);
        return display;
    }

    /**
     * 获取开屏策略功能接口集合。
     *
     * @return 策略功能接口集合
     * */
    public static SplashStrategyOptions getSplashStrategy(Context context) {
        SplashInitializer.init(context, null);
        return strategy;
    }

    /**
     * 获取开屏广告请求选项接口集合。
     *
     * @return 请求选项接口集合
     * */
    public static SplashRequestOptions getSplashRequestOptions(Context context) {
        SplashInitializer.init(context, null);
        return requestOptions;
    }

}
