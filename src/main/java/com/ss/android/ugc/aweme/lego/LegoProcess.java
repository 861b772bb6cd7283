/*
 * MAIN is the default that LegoTaskHelper returns. ALL is the other choice.
 */
package com.ss.android.ugc.aweme.lego;

/**
 * 启动任务跑在哪个进程
 */
public enum LegoProcess {
    MAIN,
    ALL
}
