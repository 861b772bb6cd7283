/*
 * Product card time event; duration is put into params as a long, not converted to text as in some
 * sibling events.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class ProductCardTimeEvent extends BaseLiveEvent {
    public ProductCardTimeEvent(String anchorId, String roomId, long duration) {
        super("livesdk_product_card_time");
        params.put("anchor_id", anchorId);
        params.put("room_id", roomId);
        params.put("duration", duration);
    }
}
