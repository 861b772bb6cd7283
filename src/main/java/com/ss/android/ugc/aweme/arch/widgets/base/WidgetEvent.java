/*
 * Immutable pair of a DataCenter key and the value put under it; getData casts unchecked, so a
 * wrong type fails at the caller.
 */
package com.ss.android.ugc.aweme.arch.widgets.base;

/**
 * DataCenter 中流转的事件：key 与数据
 */
public class WidgetEvent {
    public final String key;
    public final Object data;

    public WidgetEvent(String key, Object data) {
        this.key = key;
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
