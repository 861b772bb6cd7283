/*
 * Requests permissions for an activity with a result callback, and revokes permissions by name.
 */
package com.bytedance.android.livesdk.permission.status;

import android.app.Activity;

public interface PermissionRequester {
    void requestPermissions(Activity activity, PermissionCallback callback, String[] permissions, String[] missingPermissions);

    void revokePermissions(String... permissions);
}
