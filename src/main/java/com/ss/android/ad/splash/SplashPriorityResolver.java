package com.ss.android.ad.splash;

/**
 * 开屏优先级处理器。
 * */
public abstract class SplashPriorityResolver {
    /**
     * 优先级排序。
     * */
    public abstract int resolveOrder(int priority);
}
