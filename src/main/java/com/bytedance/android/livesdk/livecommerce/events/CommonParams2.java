/*
 * Eager singleton holding shared tracking parameters in a concurrent map; here only the live list
 * channel is set.
 */
package com.bytedance.android.livesdk.livecommerce.events;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通用跟踪埋点参数管理<br>
 */
public final class CommonParams2 {
    private static CommonParams2 instance = new CommonParams2();

    public static CommonParams2 getInstance() {
        return instance;
    }

    Map<String, String> params = new ConcurrentHashMap<>();

    public final void setLiveListChannel(String channelName, String tabType) {
        // ConcurrentHashMap refuses nulls, so a null channelName throws NullPointerException.
        params.put("live_list_channel", channelName);
    }
}
