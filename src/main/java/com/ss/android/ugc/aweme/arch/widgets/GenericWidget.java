/*
 * Base for one UI piece of a page. load stores the context, the page's DataCenter and the
 * container view, then runs the lifecycle hooks. Those stored fields are the shared state every
 * hook relies on. The class is an Observer of WidgetEvent, so a subclass can register itself with
 * DataCenter.observe and receive events in onChanged. onDestroy removes that registration for
 * every key.
 */
package com.ss.android.ugc.aweme.arch.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.lifecycle.Observer;

import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent;

/**
 * 页面中的一块 UI：宿主给它一个容器 view 和页面的 DataCenter，并按宿主的生命周期调用它。
 * widget 之间只通过 DataCenter 的事件通信。
 */
public abstract class GenericWidget implements Observer<WidgetEvent> {
    public DataCenter dataCenter;
    public Context context;
    public View containerView;
    public View contentView;

    /**
     * 宿主加载 widget：先 onCreate（订阅事件），再把容器交给 bindView / onViewCreated，最后 onStart。
     */
    public void load(Context context, DataCenter dataCenter, View containerView) {
        this.context = context;
        this.dataCenter = dataCenter;
        this.containerView = containerView;
        // The fields are assigned before any hook runs, so onCreate can already subscribe through
        // dataCenter.
        onCreate();
        bindView(containerView);
        onViewCreated(containerView);
        onStart();
    }

    public Activity getActivity() {
        Context c = context;
        // Unwraps ContextWrapper layers until it reaches an Activity; for example, a
        // ContextThemeWrapper around an Activity yields that Activity.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // A null context returns null; a chain that ends at a context that is neither a wrapper
        // nor an Activity throws ClassCastException here.
        return (Activity) c;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onDestroy() {
        // Guards against onDestroy being called before load, when dataCenter is still null.
        if (dataCenter != null) {
            dataCenter.removeObserver(this);
        }
    }

    public void bindView(View view) {
    }

    public void onViewCreated(View view) {
    }

    /**
     * 宿主把整页的触摸根 view 交给需要它的 widget（如手势）。
     */
    public void bindRootView(View rootView) {
    }

    @Override
    public void onChanged(WidgetEvent event) {
    }

    public void onWidgetEvent(WidgetEvent event) {
    }

    public void handleAction(WidgetEvent event) {
    }

    public void dispatchAction(WidgetEvent event) {
    }
}
