package com.bytedance.android.xr.business.rtcmanager;

import com.bytedance.android.xr.xrsdk_api.business.VoipType;

/**
 * Per-call session state kept by the RTC manager: times, preview and first-frame flags.
 */
public interface RtcSessionManager {
    /** elapsedRealtime when the call began, 0 when not started. */
    long getCallBeginTime();

    void setCallBeginTime(long callBeginTime);

    /** ms from the call's begin to its connection, null when unknown. */
    Long getConnectElapsedTime();

    void setConnectElapsedTime(Long connectElapsedTime);

    boolean isLocalPreviewing();

    void setLocalPreviewing(boolean isLocalPreviewing);

    boolean hasEntered();

    void setEntered(boolean entered);

    boolean isCounterCameraOffState();

    boolean isFirstFrameRenderedState();

    boolean isRemotePreviewing();

    /** Wall-clock ms when this session was entered; a response for another session is ignored. */
    long getSessionStartTime();

    void setPutSuccessStatus(boolean success);

    /** The call's media type changed (e.g. the callee accepted an audio call as video). */
    void callType(VoipType type, boolean byWs, Long features);

    void setCalleePolling(boolean polling);

    boolean isReceivedFromPush();
}
