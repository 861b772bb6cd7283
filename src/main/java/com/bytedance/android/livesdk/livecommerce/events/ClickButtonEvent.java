/*
 * Click-button tracking event carrying room and anchor ids plus the button's purpose and the page
 * it sits on.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public final class ClickButtonEvent extends BaseLiveEvent {
    public ClickButtonEvent(String roomId, String anchorId, String buttonFor, String pageName) {
        super("livesdk_click_button");
        addParam("room_id", roomId);
        addParam("anchor_id", anchorId);
        addParam("button_for", buttonFor);
        addParam("page_name", pageName);
    }
}
