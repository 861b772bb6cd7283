package com.bytedance.android.livesdk.permission.status;

import android.app.Activity;

/**
 * Explains to the user why the denied permissions are needed.
 */
public interface RationaleCallback {
    void onRationale(Activity activity, String[] deniedPermissions);
}
