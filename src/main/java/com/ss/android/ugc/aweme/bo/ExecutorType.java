package com.ss.android.ugc.aweme.bo;

/**
 * 线程池类型
 */
public enum ExecutorType {
    FIXED,
    SERIAL,
    SCHEDULED
}
