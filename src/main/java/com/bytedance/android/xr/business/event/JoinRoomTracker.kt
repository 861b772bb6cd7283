/*
 * Reports RTC room-join stages to the monitor helper, each timed from the start instant given at
 * construction and tagged with role, chat type and the call's current media type.
 */
package com.bytedance.android.xr.business.event

import com.bytedance.android.xr.business.lifecycle.RtcLifecycle

class JoinRoomTracker(
    private val isHost: Boolean,
    private val isVideo: Boolean,
    private val startTimeMillis: Long,
    private val chatType: String
) {
    companion object

    var roomId: String? = null

    fun recordJoinStage(stage: String) {
        // Elapsed milliseconds since construction, narrowed to Int; roomId may still be null if no
        // caller has set it yet.
        val timeDuration = (System.currentTimeMillis() - startTimeMillis).toInt()
        XrRtcMonitorHelper.reportJoinRoomStage(
            roomId = roomId,
            stageName = stage,
            duration = timeDuration,
            role = XrRtcMonitorHelper.getRoleName(isHost),
            mediaType = XrRtcMonitorHelper.getRtcMediaType(RtcLifecycle.getInstance()?.voipInfo?.call_info),
            chatType = chatType
        )
    }
}
