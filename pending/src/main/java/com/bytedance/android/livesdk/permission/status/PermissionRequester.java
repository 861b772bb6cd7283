package com.bytedance.android.livesdk.permission.status;

/**
 * Requests or revokes the named permissions, one or several per call.
 */
public interface PermissionRequester {
    void requestPermissions(String... permissions);

    void revokePermissions(String... permissions);
}
