/*
 * Broadcasts foreground and background changes reported by the registered ActivityTracker to
 * StateListener objects. The static block subscribes when the class is first loaded, so the
 * tracker must already be in ServiceRegistry then, and earlier events are not seen. dispatch
 * records the state, then calls listeners in the order they were added.
 */
package com.bytedance.android.xr.common;

import com.bytedance.android.xferrari.context.lifecycle.ActivityListener;
import com.bytedance.android.xferrari.context.activity.ActivityTracker;

import my.maya.core.service.registry.ServiceRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppForegroundMonitor {
    // 存储所有注册的前后台状态监听器的线程安全列表。
    private static final List<StateListener> listeners = new CopyOnWriteArrayList();
    // 当前应用是否处于后台。
    private static boolean inBackground = false;

    static {
        ServiceRegistry.get(ActivityTracker.class).addListener(new ActivityListener() {
            @Override
            public void onBackground() {
                AppForegroundMonitor.dispatch(false);
            }

            @Override
            public void onForeground() {
                AppForegroundMonitor.dispatch(true);
            }
        });
    }

    /**
     * 前后台状态分发监听器
     */
    public interface StateListener {
        /**
         * isForeground is true for foreground and false for background.
         */
        void onStateChanged(boolean isForeground);
    }

    /**
     * 添加前后台状态监听器
     */
    public static void addListener(StateListener stateListener) {
        // Null is ignored; adding the same listener twice makes it run twice per change.
        if (stateListener != null) {
            listeners.add(stateListener);
        }
    }

    /**
     * 只在切到后台时回调。
     */
    public static abstract class BackgroundListener implements StateListener {
        public abstract void onBackground();

        @Override
        public final void onStateChanged(boolean isForeground) {
            if (!isForeground) {
                onBackground();
            }
        }
    }

    /**
     * 移除前后台状态监听器
     */
    public static void removeListener(StateListener stateListener) {
        if (stateListener != null) {
            listeners.remove(stateListener);
        }
    }

    /**
     * 分发
     */
    public static void dispatch(boolean isForeground) {
        inBackground = !isForeground;
        // Iteration runs over a snapshot of the copy-on-write list, so a listener may add or
        // remove listeners during a dispatch without error; such changes take effect from the next
        // dispatch.
        for (StateListener stateListener : listeners) {
            stateListener.onStateChanged(isForeground);
        }
    }
}
