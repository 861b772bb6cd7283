/*
 * Mutable bag of fetch and display tuning values; a zero in the duration, retry and batch fields
 * leaves SplashCoreManager's own defaults in effect.
 */
package com.ss.android.ad.splash;

/**
 * 开屏广告拉取与展示策略。
 */
public final class SplashStrategy {
    public SplashPriorityResolver priorityResolver;
    public boolean rangeEnabled;
    public int range;
    public int showDuration;
    public int minDuration;
    public int maxDuration;
    public int retryTimes;
    public int retryInterval;
    public int batchSize;
}
