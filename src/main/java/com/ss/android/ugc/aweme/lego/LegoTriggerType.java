/*
 * APP_CREATE is the default trigger that LegoTaskHelper returns.
 */
package com.ss.android.ugc.aweme.lego;

/**
 * 启动任务的触发时机
 */
public enum LegoTriggerType {
    APP_CREATE,
    IDLE
}
