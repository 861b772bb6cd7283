/*
 * Event for how long a product was explained, with room, anchor, commodity id and type; duration
 * is put into params as a long.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class ProductExplainDurationEvent extends BaseLiveEvent {
    public ProductExplainDurationEvent(String roomId, String anchorId, String commodityId, String commodityType, long duration) {
        super("livesdk_product_explain_duration");
        params.put("room_id", roomId);
        params.put("anchor_id", anchorId);
        params.put("commodity_id", commodityId);
        params.put("commodity_type", commodityType);
        params.put("duration", duration);
    }
}
