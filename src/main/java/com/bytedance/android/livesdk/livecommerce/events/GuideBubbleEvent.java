/*
 * Builds the livesdk_show_guide_bubble analytics event by handing the event name to BaseLiveEvent
 * and adding room, anchor, page and bubble-type parameters.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class GuideBubbleEvent extends BaseLiveEvent {
    public GuideBubbleEvent(String roomId, String anchorId, String pageName, String bubbleType) {
        super("livesdk_show_guide_bubble");
        addParam("room_id", roomId);
        addParam("anchor_id", anchorId);
        addParam("page_name", pageName);
        addParam("bubble_type", bubbleType);
    }
}
