// Stand-in for the ies widget framework's LiveRecyclableWidget: a widget that a WidgetManager inflates into a container and loads/unloads.
package com.bytedance.ies.sdk.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class LiveRecyclableWidget implements LifecycleOwner {
    public Context context;
    public ViewGroup containerView;
    public View contentView;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public abstract int getLayoutId();

    public void onInit(Object... args) {
    }

    public void onLoad(Object... args) {
    }

    public void onUnload() {
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    void dispatch(Lifecycle.Event event) {
        lifecycleRegistry.handleLifecycleEvent(event);
    }
}
