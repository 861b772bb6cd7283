package com.ss.android.ugc.aweme.bo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 按配置创建线程池
 */
public class ThreadPoolFactory {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService SCHEDULED = Executors.newSingleThreadScheduledExecutor();

    /** 共用的后台线程池 */
    public static ExecutorService getBackgroundExecutor() {
        return BACKGROUND;
    }

    /** 共用的定时线程池 */
    public static ScheduledExecutorService getScheduledExecutor() {
        return SCHEDULED;
    }

    public static ExecutorService createExecutor(ExecutorBuilder config) {
        if (config.type == ExecutorType.SCHEDULED) {
            return Executors.newScheduledThreadPool(config.threadCount);
        }
        if (config.type == ExecutorType.SERIAL) {
            return Executors.newSingleThreadExecutor();
        }
        return Executors.newFixedThreadPool(config.threadCount);
    }
}
