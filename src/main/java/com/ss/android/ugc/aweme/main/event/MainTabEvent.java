package com.ss.android.ugc.aweme.main.event;

/**
 * 首页顶部 tab 的事件（2 有直播入口）
 */
public class MainTabEvent {
    public final int type;

    public MainTabEvent(int type) {
        this.type = type;
    }
}
