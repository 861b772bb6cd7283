/*
 * Product card stop event, the counterpart of the show event, with the same anchor and room ids.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class ProductCardStopEvent extends BaseLiveEvent {
    public ProductCardStopEvent(String anchorId, String roomId) {
        super("livesdk_product_card_stop");
        params.put("anchor_id", anchorId);
        params.put("room_id", roomId);
    }
}
