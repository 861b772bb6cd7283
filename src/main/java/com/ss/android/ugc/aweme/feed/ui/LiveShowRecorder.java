/*
 * Holds one timestamp in a single shared instance. The value lives only in memory and reads 0
 * until setTodayTimeStamp is called.
 */
package com.ss.android.ugc.aweme.feed.ui;

/**
 * 记录当天上报过直播展示的时间
 */
public class LiveShowRecorder {
    private static final LiveShowRecorder INSTANCE = new LiveShowRecorder();
    private long todayTimeStamp;

    public static LiveShowRecorder getInstance() {
        return INSTANCE;
    }

    public long getTodayTimeStamp() {
        return todayTimeStamp;
    }

    public void setTodayTimeStamp(long todayTimeStamp) {
        this.todayTimeStamp = todayTimeStamp;
    }
}
