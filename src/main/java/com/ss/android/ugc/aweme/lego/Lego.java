/*
 * Enum singleton with two jobs. It runs startup tasks, and getInflate creates one instance per
 * class by reflection and caches it.
 */
package com.ss.android.ugc.aweme.lego;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动框架的入口：按类型取单例的布局加载器
 */
public enum Lego {
    INSTANCE;

    private final Map<Class<?>, Object> inflates = new HashMap<>();

    /** 跑一个启动任务：后台任务在新线程，主线程任务就地执行 */
    public void runTask(android.content.Context context, LegoTask task) {
        // A BACKGROUND task gets a new thread named after its key. Every other type, BOOT_FINISH
        // included, runs synchronously on the caller's thread.
        if (task.type() == LegoTaskType.BACKGROUND) {
            Thread thread = new Thread(() -> task.run(context), task.key());
            thread.start();
        } else {
            task.run(context);
        }
    }

    /**
     * Synchronized, so callers share one instance per class. The class needs an accessible no-arg
     * constructor; a reflection failure is rethrown as IllegalStateException.
     */
    public synchronized <T> T getInflate(Class<T> type) {
        Object inflate = inflates.get(type);
        if (inflate == null) {
            try {
                inflate = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            inflates.put(type, inflate);
        }
        return type.cast(inflate);
    }
}
