package com.android.ttcjpaysdk.service;

import android.content.Context;

/**
 * Fingerprint pay: whether the device supports it, and who hears about switching it on or off.
 */
public interface TTCJPayFingerprintIService extends IServiceBase {
    interface SwitchCallback {
        void onSwitchResult(boolean enabled, boolean success, String message);
    }

    boolean isSupportFingerprint(Context context);

    SwitchCallback getSwitchCallback();

    /**
     * Drops the state of the finished payment (a running scan).
     */
    void release();
}
