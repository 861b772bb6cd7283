/*
 * Runnable wrapper carrying the async flag that WidgetCoreHub reads. run delegates to the wrapped
 * runnable on whatever thread calls it.
 */
package com.ss.android.ugc.aweme.feed.feedwidget.widgetcore;

/**
 * 交给 WidgetCoreHub 执行的 widget 任务；async 为 true 时排到主线程队列稍后执行，否则在主线程上立即执行
 */
public class WidgetTask implements Runnable {
    final boolean async;
    private final Runnable runnable;

    public WidgetTask(boolean async, Runnable runnable) {
        this.async = async;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
