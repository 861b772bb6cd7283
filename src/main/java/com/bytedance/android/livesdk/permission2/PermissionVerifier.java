/*
 * Answers whether one named permission is granted in a context.
 */
package com.bytedance.android.livesdk.permission2;

import android.content.Context;

public interface PermissionVerifier {
    boolean isGranted(Context context, String permission);
}
