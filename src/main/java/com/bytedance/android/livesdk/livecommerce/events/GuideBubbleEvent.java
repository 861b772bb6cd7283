package com.bytedance.android.livesdk.livecommerce.events;

public final class GuideBubbleEvent extends BaseLiveEvent {
    /**
     * Arguments map in order to room_id, anchor_id, page_name and bubble_type.
     */
    public GuideBubbleEvent(String str, String str2, String str3, String str4) {
        super("livesdk_show_guide_bubble");
        addParam("room_id", str);
        addParam("anchor_id", str2);
        addParam("page_name", str3);
        addParam("bubble_type", str4);
    }
}
