/*
 * Stores the application context and a splash config into the shared SplashCoreManager, building a
 * default config only when none was passed and none exists yet; synchronized so concurrent init
 * calls do not interleave these writes.
 */
package com.ss.android.ad.splash.core;

import android.content.Context;

import com.ss.android.ad.splash.SplashConfig;

import java.util.concurrent.Executors;

/**
 * 开屏初始化：记录 Context，没有配置时使用默认配置。
 */
public final class SplashInitializer {

    public static synchronized void init(Context context, SplashConfig config) {
        SplashCoreManager manager = SplashCoreManager.getInstance();
        if (context != null) {
            manager.context = context.getApplicationContext();
        }
        if (config != null) {
            manager.config = config;
        } else if (manager.config == null) {
            // Default config: one single-thread executor serves both network and disk work.
            SplashConfig.SplashConfigBuilder builder = new SplashConfig.SplashConfigBuilder();
            builder.networkExecutor = Executors.newSingleThreadExecutor();
            builder.diskExecutor = builder.networkExecutor;
            builder.enabled = true;
            builder.skipEnabled = true;
            manager.config = builder.build();
        }
    }
}
