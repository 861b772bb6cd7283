package com.ss.android.ugc.aweme.lego;

/**
 * 启动任务在哪个线程跑
 */
public enum LegoTaskType {
    MAIN,
    BACKGROUND
}
