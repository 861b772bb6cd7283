/*
 * Close event for a popup product card, carrying room and anchor ids with the product label,
 * commodity id and commodity type passed in.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class PopupCardCloseEvent extends BaseLiveEvent {
    public PopupCardCloseEvent(String roomId, String anchorId, String productLabel, String commodityId, String commodityType) {
        super("livesdk_popup_card_close");
        addParam("room_id", roomId);
        addParam("anchor_id", anchorId);
        addParam("product_label", productLabel);
        addParam("commodity_id", commodityId);
        addParam("commodity_type", commodityType);
    }
}
