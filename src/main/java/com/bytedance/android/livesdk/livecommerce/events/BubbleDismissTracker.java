/*
 * Extra entries go in first and the four ids after, so a non-null id replaces an extra entry with
 * the same key, while a null id leaves that entry in place.
 */
package com.bytedance.android.livesdk.livecommerce.events;

import java.util.Map;

/**
 * The viewer closed the flash-sale product dialog of the live room.
 */
public final class BubbleDismissTracker extends BaseLiveEvent {
    public BubbleDismissTracker(Map<String, String> extra, String anchorId, String roomId, String commodityId, String commodityType) {
        super("livesdk_close_product_bubble");
        addParam(extra);
        addParam("anchor_id", anchorId);
        addParam("room_id", roomId);
        addParam("commodity_id", commodityId);
        addParam("commodity_type", commodityType);
    }
}
