/*
 * Lego starts a new thread for BACKGROUND. MAIN runs on the calling thread.
 */
package com.ss.android.ugc.aweme.lego;

/**
 * 启动任务在哪个线程跑
 */
public enum LegoTaskType {
    MAIN,
    BACKGROUND,
    /** 启动完成后（首帧之后）在主线程跑 */
    BOOT_FINISH
}
