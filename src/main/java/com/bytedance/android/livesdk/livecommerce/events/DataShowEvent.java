/*
 * Data-show tracking event carrying just the room and anchor ids.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class DataShowEvent extends BaseLiveEvent {
    public DataShowEvent(String roomId, String anchorId) {
        super("livesdk_data_show");
        addParam("room_id", roomId);
        addParam("anchor_id", anchorId);
    }
}
