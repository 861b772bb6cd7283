package com.bytedance.android.livesdk.permission.status;

/**
 * Handed to a PermissionRequester: continue to the system dialog, or skip it.
 */
public interface PermissionCallback {
    void onContinue();

    void onSkip();
}
