/*
 * The default key is the task's runtime class name. Nested classes give names such as Outer$Inner.
 */
package com.ss.android.ugc.aweme.lego;

/**
 * 启动任务的默认 key：类名
 */
public class LegoTaskDefaults {
    public static String defaultKey(LegoTask task) {
        return task.getClass().getName();
    }
}
