/*
 * Both fallbacks ignore their task argument and give every task APP_CREATE and MAIN.
 */
package com.ss.android.ugc.aweme.lego;

/**
 * 启动任务的默认触发时机与进程
 */
public class LegoTaskHelper {
    public static LegoTriggerType defaultTriggerType(LegoTask task) {
        return LegoTriggerType.APP_CREATE;
    }

    public static LegoProcess defaultProcess(LegoTask task) {
        return LegoProcess.MAIN;
    }
}
