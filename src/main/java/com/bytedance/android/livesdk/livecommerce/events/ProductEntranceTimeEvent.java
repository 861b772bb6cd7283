/*
 * Product entrance time event; follow status is supplied by the caller rather than read from
 * TrackingUtils, and duration stays a long.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class ProductEntranceTimeEvent extends BaseLiveEvent {
    public ProductEntranceTimeEvent(String anchorId, String roomId, String followStatus, long duration) {
        super("livesdk_product_entrance_time");
        params.put("anchor_id", anchorId);
        params.put("room_id", roomId);
        params.put("follow_status", followStatus);
        params.put("duration", duration);
    }
}
