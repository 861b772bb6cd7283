/*
 * Product card show event; anchor and room ids are put straight into params.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class ProductCardShowEvent extends BaseLiveEvent {
    public ProductCardShowEvent(String anchorId, String roomId) {
        super("livesdk_product_card_show");
        params.put("anchor_id", anchorId);
        params.put("room_id", roomId);
    }
}
