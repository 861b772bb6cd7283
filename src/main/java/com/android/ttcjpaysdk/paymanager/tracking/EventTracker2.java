/*
 * Forwards a named event and its parameters to the cashier manager's observer, doing nothing when
 * either the manager or the observer is missing.
 */
package com.android.ttcjpaysdk.paymanager.tracking;

import com.android.ttcjpaysdk.base.CashierManager;

import java.util.Map;

/** 观察者存在时上报事件。 */
public final class EventTracker2 {
    public static void trackEvent(String eventName, Map<String, String> params) {
        if (CashierManager.getInstance() != null && CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent(eventName, params);
        }
        // 观察者不可用 → 静默
    }
}
