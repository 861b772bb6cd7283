// Stand-in for the live SDK's room status update (anchor and room ids).
package com.ss.android.ugc.aweme.live.feedpage;

public class LiveRoomStatus {
    public long userId;
    public long roomId;

    public LiveRoomStatus(long userId, long roomId) {
        this.userId = userId;
        this.roomId = roomId;
    }
}
