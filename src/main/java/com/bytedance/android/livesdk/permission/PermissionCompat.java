/*
 * Returns false at the first permission the context doesn't hold and true otherwise, which
 * includes an empty permission list.
 */
package com.bytedance.android.livesdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The runtime self-check: true when every permission is held.
 */
final class PermissionCompat {
    private PermissionCompat() {
    }

    static boolean checkSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
