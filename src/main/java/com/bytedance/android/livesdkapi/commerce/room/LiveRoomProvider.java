package com.bytedance.android.livesdkapi.commerce.room;

/**
 * The host's live room, as the commerce messages need it.
 */
public interface LiveRoomProvider {
    void fetchRoomInfo(RoomCallback callback);

    /** Jumps to room roomId; extra carries the jump's details. True when the host handled it. */
    boolean handleRoom(long roomId, String extra);
}
