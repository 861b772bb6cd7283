/*
 * Keeps one model in a static field shared by the whole process; setModel replaces the last value,
 * and getModel returns it, or null if none was set.
 */
package com.ss.android.ugc.aweme.feed.utils;

/**
 * 视频详情页翻页用的数据模型（打开详情页前放入）
 */
public class DetailFeedModelHolder {
    private static Object model;

    public static void setModel(Object value) {
        model = value;
    }

    public static Object getModel() {
        return model;
    }
}
