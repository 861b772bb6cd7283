/*
 * All calls go through EventBus.getDefault(), so every caller shares one bus. The isRegistered
 * checks let register and unregister be called repeatedly for the same subscriber.
 */
package com.ss.android.ugc.aweme.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 的统一入口；重复注册、未注册时注销都忽略
 */
public class EventBusHelper {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
