/*
 * Single shared dispatcher. Only a non-async task submitted from the main thread runs inline;
 * every other task is posted to a main-looper Handler. As a result, all tasks run on the main
 * thread, and posted ones run in submission order.
 */
package com.ss.android.ugc.aweme.feed.feedwidget.widgetcore;

import android.os.Handler;
import android.os.Looper;

/**
 * 视频条目 widget 任务的调度中心：异步任务按提交顺序排到主线程队列，同步任务在主线程上立即执行
 */
public final class WidgetCoreHub {
    public static final WidgetCoreHub INSTANCE = new WidgetCoreHub();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WidgetCoreHub() {
    }

    public void submit(WidgetTask task) {
        if (!task.async && Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
