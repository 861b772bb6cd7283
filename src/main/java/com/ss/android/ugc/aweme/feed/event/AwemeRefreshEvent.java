/*
 * Carries an integer type code and an untyped payload, and receivers choose how to read data by
 * type.
 */
package com.ss.android.ugc.aweme.feed.event;

/**
 * 视频条目通知列表页的内部事件（19 进直播间，56 日常事件 ...）
 */
public class AwemeRefreshEvent {
    public final int type;
    public final Object data;

    public AwemeRefreshEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
