/*
 * Bundles splash ad settings: executors for network, image, video and disk work, a header map, the
 * provider, the stats reporter, the strategy and feature switches. The constructor is private, so
 * a SplashConfig is made only through SplashConfigBuilder.build(), which copies every builder
 * field into the new object. The headers map and the executors are shared by reference rather than
 * copied.
 */
package com.ss.android.ad.splash;

import com.ss.android.ad.splash.stats.SplashStatsReporter;
import com.ss.android.ad.splash.core.SplashEventCenter;
import com.ss.android.ad.splash.origin.SplashProvider;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class SplashConfig {
    /**
     * 事件回调中心。
     */
    private SplashEventCenter eventCenter;

    /**
     * 网络请求线程池。
     */
    public ExecutorService networkExecutor;

    /**
     * 图片请求线程池。
     */
    public ExecutorService imageExecutor;

    /**
     * 视频请求线程池。
     */
    public ExecutorService videoExecutor;

    /**
     * 磁盘访问线程池。
     */
    public ExecutorService diskExecutor;

    /**
     * 开屏广告全局开关。
     */
    public boolean enabled;

    /**
     * 开屏广告统计上报接口。
     */
    public SplashStatsReporter statsReporter;

    /**
     * 开屏广告网络请求的全局公共头部。
     */
    public HashMap<String, String> headers;

    /**
     * 开屏广告广告服务提供商。
     */
    public SplashProvider splashProvider;

    /**
     * 开屏广告广告缓存开关。
     */
    public boolean cacheEnabled;

    /**
     * 开屏广告是否可跳过。
     */
    public boolean skipEnabled;

    /**
     * 开屏广告预加载开关。
     */
    public boolean preloadEnabled;

    /**
     * 是否可以循环展示下一则广告。
     */
    public boolean loopEnabled;

    /**
     * 是否是测试环境。
     */
    public boolean debugMode;

    /**
     * 开屏广告拉取策略。
     */
    public SplashStrategy strategy;

    /**
     * fullScreen, showLogo and autoDismiss have no docs; like the other switches, they default to
     * false unless set on the builder.
     */
    public boolean fullScreen;

    public boolean showLogo;

    public boolean autoDismiss;

    /**
     * Copies each of the eighteen builder fields once; the assignment order has no effect because
     * no assignment depends on another.
     */
    private SplashConfig(SplashConfigBuilder builder) {
        eventCenter = builder.eventCenter;
        networkExecutor = builder.networkExecutor;
        imageExecutor = builder.imageExecutor;
        videoExecutor = builder.videoExecutor;
        enabled = builder.enabled;
        statsReporter = builder.statsReporter;
        headers = builder.headers;
        splashProvider = builder.splashProvider;
        cacheEnabled = builder.cacheEnabled;
        skipEnabled = builder.skipEnabled;
        preloadEnabled = builder.preloadEnabled;
        loopEnabled = builder.loopEnabled;
        debugMode = builder.debugMode;
        strategy = builder.strategy;
        fullScreen = builder.fullScreen;
        showLogo = builder.showLogo;
        autoDismiss = builder.autoDismiss;
        diskExecutor = builder.diskExecutor;
    }

    /**
     * Fields are public and are set directly, with no setters or validation; null executors or a
     * null provider pass straight through build().
     */
    public static final class SplashConfigBuilder {
        public SplashStatsReporter statsReporter;
        public SplashEventCenter eventCenter;
        public ExecutorService networkExecutor;
        public ExecutorService imageExecutor;
        public ExecutorService videoExecutor;
        public ExecutorService diskExecutor;
        public HashMap<String, String> headers;
        public SplashProvider splashProvider;
        /**
         * Only caching and preloading default to on; the global enabled switch below stays false
         * unless the caller sets it.
         */
        public boolean cacheEnabled = true;
        public boolean skipEnabled;
        public boolean preloadEnabled = true;
        public boolean loopEnabled;
        public boolean debugMode;
        public boolean enabled;
        public SplashStrategy strategy;
        public boolean fullScreen;
        public boolean showLogo;
        public boolean autoDismiss;

        /**
         * Each call returns a new config from the builder's current values, so one builder can
         * yield several configs.
         */
        public SplashConfig build() {
            return new SplashConfig(this);
        }
    }
}
