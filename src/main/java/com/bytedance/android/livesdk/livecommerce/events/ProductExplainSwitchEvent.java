/*
 * Event for switching the explained product, carrying the room id and the commodity id and type,
 * but no anchor id.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class ProductExplainSwitchEvent extends BaseLiveEvent {
    public ProductExplainSwitchEvent(String roomId, String commodityId, String commodityType) {
        super("livesdk_product_explain_switch");
        params.put("room_id", roomId);
        params.put("commodity_id", commodityId);
        params.put("commodity_type", commodityType);
    }
}
