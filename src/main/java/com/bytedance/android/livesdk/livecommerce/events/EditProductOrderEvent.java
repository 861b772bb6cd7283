/*
 * Event recorded when the product order is edited, carrying room, anchor, the page name and the
 * caller's edit type.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class EditProductOrderEvent extends BaseLiveEvent {
    public EditProductOrderEvent(String roomId, String anchorId, String pageName, String type) {
        super("livesdk_edit_product_order");
        addParam("room_id", roomId);
        addParam("anchor_id", anchorId);
        addParam("page_name", pageName);
        addParam("type", type);
    }
}
