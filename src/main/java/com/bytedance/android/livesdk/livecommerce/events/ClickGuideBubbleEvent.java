/*
 * Tracking event for a click on a guide bubble, recording anchor, room, page, bubble type and
 * carrier type as given, with no defaults applied.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class ClickGuideBubbleEvent extends BaseLiveEvent {
    public ClickGuideBubbleEvent(String anchorId, String roomId, String pageName, String bubbleType, String carrierType) {
        super("livesdk_click_guide_bubble");
        addParam("anchor_id", anchorId);
        addParam("room_id", roomId);
        addParam("page_name", pageName);
        addParam("bubble_type", bubbleType);
        addParam("carrier_type", carrierType);
    }
}
