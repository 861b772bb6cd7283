/*
 * Carries a user id, a room id and whether that room's live session has finished.
 */
package com.bytedance.android.live.base.event;

/**
 * 主播开播/下播的通知
 */
public class LiveStatusEvent {
    public long userId;
    public long roomId;
    public boolean isFinished;

    public LiveStatusEvent(long userId, long roomId, boolean isFinished) {
        this.userId = userId;
        this.roomId = roomId;
        this.isFinished = isFinished;
    }
}
