/*
 * Sends the two live-entry analytics events through EventLogger, each with a parameter map built
 * by EventParamsBuilder.
 */
package com.ss.android.ugc.aweme.story.live;

import android.content.Context;

import com.ss.android.ugc.aweme.app.event.EventParamsBuilder;
import com.ss.android.ugc.aweme.common.EventLogger;

/**
 * 直播入口的埋点
 */
public class StoryLiveTracker {
    /**
     * roomId is turned into a string for the map, and aid goes out under the group_id key.
     */
    public static void logEnterLive(Context context, String enterFrom, String requestId, String anchorId, long roomId, String aid) {
        EventLogger.logEvent("livesdk_live_play", EventParamsBuilder.newBuilder()
                .appendParam("enter_from", enterFrom)
                .appendParam("request_id", requestId)
                .appendParam("anchor_id", anchorId)
                .appendParam("room_id", String.valueOf(roomId))
                .appendParam("group_id", aid).params);
    }

    public static void logLiveShow(String enterFrom, String position) {
        EventLogger.logEvent("livesdk_live_show", EventParamsBuilder.newBuilder()
                .appendParam("enter_from", enterFrom)
                .appendParam("position", position).params);
    }
}
