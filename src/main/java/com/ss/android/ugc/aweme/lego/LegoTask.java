/*
 * Lego and LegoManager read key and type to choose the thread. They then call run with the
 * application context.
 */
package com.ss.android.ugc.aweme.lego;

import android.content.Context;

/**
 * 启动任务
 */
public interface LegoTask {
    String key();

    LegoTaskType type();

    LegoTriggerType triggerType();

    LegoProcess process();

    int targetProcess();

    boolean serialExecute();

    void run(Context context);
}
