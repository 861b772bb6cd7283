// Stand-in for the ies widget framework's WidgetManager: inflates a widget's layout into its container, then inits and loads it.
package com.bytedance.ies.sdk.widgets;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

public class WidgetManager {
    public void load(ViewGroup container, LiveRecyclableWidget widget) {
        widget.context = container.getContext();
        widget.containerView = container;
        widget.contentView = LayoutInflater.from(widget.context).inflate(widget.getLayoutId(), container, true);
        widget.dispatch(Lifecycle.Event.ON_CREATE);
        widget.onInit();
        widget.dispatch(Lifecycle.Event.ON_START);
        widget.onLoad();
        widget.dispatch(Lifecycle.Event.ON_RESUME);
    }

    public void unload(LiveRecyclableWidget widget) {
        widget.onUnload();
        widget.dispatch(Lifecycle.Event.ON_DESTROY);
    }
}
