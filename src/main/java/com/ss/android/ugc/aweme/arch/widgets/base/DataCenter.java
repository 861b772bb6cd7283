/*
 * Per-page key/value store that doubles as an event bus. put stores a value and wraps it in a
 * WidgetEvent. dispatch then hands that event to the observers registered for the key with
 * observe. Delivery runs inline when put is called on the main thread and is posted to the main
 * looper otherwise. get reads the latest value whether or not anyone observes the key.
 */
package com.ss.android.ugc.aweme.arch.widgets.base;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个页面（或一个视频条目）内各 widget 之间的数据中心：按 key 存值，put 时通知订阅该 key 的观察者。
 * 观察者在主线程收到 WidgetEvent。
 */
public class DataCenter {
    /**
     * values is synchronized because put may run on any thread; observers has no locking of its
     * own and is touched by observe, dispatch and removeObserver.
     */
    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, List<Observer<WidgetEvent>>> observers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DataCenter create() {
        return new DataCenter();
    }

    public DataCenter observe(String key, Observer<WidgetEvent> observer) {
        List<Observer<WidgetEvent>> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(key, list);
        }
        // Registering the same observer twice for a key is ignored, so it receives each event
        // once.
        if (!list.contains(observer)) {
            list.add(observer);
        }
        return this;
    }

    public DataCenter put(String key, Object value) {
        values.put(key, value);
        WidgetEvent event = new WidgetEvent(key, value);
        // Off the main thread the value is stored immediately but observers hear about it later; a
        // get right after put already sees the new value.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(key, event);
        } else {
            mainHandler.post(() -> dispatch(key, event));
        }
        return this;
    }

    private void dispatch(String key, WidgetEvent event) {
        List<Observer<WidgetEvent>> list = observers.get(key);
        if (list == null) {
            return;
        }
        // Iterates over a copy, so an observer may add or remove observers during the callback
        // without ConcurrentModificationException; such changes take effect from the next event.
        for (Observer<WidgetEvent> observer : new ArrayList<>(list)) {
            observer.onChanged(event);
        }
    }

    public Object get(String key) {
        return values.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        // containsKey keeps a stored null distinct from an absent key: put(k, null) then get(k, 5)
        // returns null, not 5. A wrong T fails with ClassCastException at the caller's assignment.
        return values.containsKey(key) ? (T) values.get(key) : defaultValue;
    }

    public void removeObserver(Observer<WidgetEvent> observer) {
        // Removes the observer from every key's list; lists left empty stay in the map.
        for (List<Observer<WidgetEvent>> list : observers.values()) {
            list.remove(observer);
        }
    }
}
