/*
 * Anchor product-entrance click event; only the room id is attached, put directly into params.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class AnchorProductEntranceClickEvent extends BaseLiveEvent {
    public AnchorProductEntranceClickEvent(String roomId) {
        super("livesdk_anchor_product_entrance_click");
        params.put("room_id", roomId);
    }
}
