package com.ss.android.ugc.aweme.feed.ui;

/**
 * 飘心/气泡动画控制：start2(间隔, 单个时长) 开始循环，stop 停止并回收，reset 清空
 */
public interface PeriscopeController {
    void start2(int intervalMillis, int durationMillis);

    void stop();

    void reset();
}
