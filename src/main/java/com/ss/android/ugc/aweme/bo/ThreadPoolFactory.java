package com.ss.android.ugc.aweme.bo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按配置创建线程池
 */
public class ThreadPoolFactory {
    public static ExecutorService createExecutor(ExecutorBuilder config) {
        if (config.type == ExecutorType.SERIAL) {
            return Executors.newSingleThreadExecutor();
        }
        return Executors.newFixedThreadPool(config.threadCount);
    }
}
