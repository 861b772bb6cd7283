/*
 * Base for product events; each subclass gets follow_status read from TrackingUtils when it is
 * constructed.
 */
package com.bytedance.android.livesdk.livecommerce.events;

public abstract class BaseProductEvent extends BaseLiveEvent {
    public BaseProductEvent(String eventName) {
        super(eventName);
        params.put("follow_status", TrackingUtils.getFollowStatus());
    }
}
