// Stand-in for React Native's UI event base class: an event of the native view with the given tag, which the host's view manager dispatches to an RCTEventEmitter.
package com.facebook.react.uimanager.events;

public abstract class Event<T extends Event<T>> {
    private final int viewTag;

    protected Event(int viewTag) {
        this.viewTag = viewTag;
    }

    public final int getViewTag() {
        return viewTag;
    }

    public abstract String getEventName();

    public abstract boolean canCoalesce();

    public abstract short getCoalescingKey();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
