/*
 * Sends three analytics events through the metrics service from VisionSearchServices. Each method
 * builds its parameter map with EventMapBuilder, finishes it with builder(), and passes it to
 * sendEvent under a fixed event name. All three add vs_entrance_type from the adapt-UI service's
 * getSessionId, a value kept apart from the sessionId argument, which goes out as vs_session_id.
 * The object keeps no state, so its methods can be called in any order.
 */
package com.ss.android.ugc.aweme.visionsearch.tracking

import com.ss.android.ugc.aweme.feed.ui.visionsearch.StartParam
import com.ss.android.ugc.aweme.visionsearch.VisionSearchServices

/**
 * event tracker
 */
object VisionSearchTracker {

    /**
     * Sends the StartParam's group id, entry source and group time along with the session id.
     */
    fun trackFigureClick(startParam: StartParam, sessionId: String) {
        VisionSearchServices.getMobMetricsApi().sendEvent(
            "click_figure_identification",
            EventMapBuilder()
                .appendParam("group_id", startParam.groupId)
                .appendParam("enter_from", startParam.enterFrom)
                .appendParam("group_time", startParam.groupTime)
                .appendParam("vs_session_id", sessionId)
                .appendParam("vs_entrance_type", VisionSearchServices.getAdaptUiApi().getSessionId())
                .builder()
        )
    }

    /**
     * Besides the group id and session id, this sends exitType, time as duration, and searchId;
     * the caller supplies time, since the method reads no clock itself.
     */
    fun trackExit(startParam: StartParam, sessionId:String, searchId:String,
                  exitType: String, time:Long) {
        VisionSearchServices.getMobMetricsApi().sendEvent(
            "click_visual_search_exit",
            EventMapBuilder()
                .appendParam("group_id", startParam.groupId)
                .appendParam("vs_session_id", sessionId)
                .appendParam("exit_type", exitType)
                .appendParam("duration", time)
                .appendParam("vs_entrance_type", VisionSearchServices.getAdaptUiApi().getSessionId())
                .appendParam("search_id", searchId)
                .builder()
        )
    }

    /**
     * A crop's results were shown for the searched video.
     */
    fun trackCrop(groupId: String, queryId: String, searchId: String?, sessionId: String) {
        // searchId may be null here and goes to appendParam unchanged.
        VisionSearchServices.getMobMetricsApi().sendEvent(
            "visual_search_crop",
            EventMapBuilder()
                .appendParam("group_id", groupId)
                .appendParam("query_id", queryId)
                .appendParam("search_id", searchId)
                .appendParam("vs_session_id", sessionId)
                .appendParam("vs_entrance_type", VisionSearchServices.getAdaptUiApi().getSessionId())
                .builder()
        )
    }
}
