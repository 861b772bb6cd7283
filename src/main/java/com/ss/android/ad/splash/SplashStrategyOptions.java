package com.ss.android.ad.splash;

/**
 * 开屏广告的策略接口库。
 * */
public interface SplashStrategyOptions {
    /**
     * 设置服务的拉取策略。
     *
     * @param resolver 策略实例对象
     * */
    SplashStrategyOptions setStrategy(SplashPriorityResolver resolver);

    /**
     * 设置展示范围控制。
     * */
    SplashStrategyOptions setSplashRange(boolean enabled, int range);

    /**
     * 设置开屏广告在屏幕上显示的时长。
     * */
    SplashStrategyOptions setShowDuration(int duration);

    /**
     * 设置开屏广告显示的最短时长。
     *
     * @param duration 显示的最短时长
     * */
    SplashStrategyOptions setMinDuration(int duration);

    /**
     * 设置开屏广告显示的最长时长。
     *
     * @param duration 显示的最长时长
     * */
    SplashStrategyOptions setMaxDuration(int duration);

    /**
     * 设置重试次数。
     * */
    SplashStrategyOptions setRetryTimes(int times);

    /**
     * 设置重试时间间隔。
     * */
    SplashStrategyOptions setRetryInterval(int interval);

    /**
     * 设置每次拉取的数量。
     * */
    SplashStrategyOptions setBatchSize(int size);
}
