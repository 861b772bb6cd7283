/*
 * Reports whether a resource is available; CameraChecker consults it for camera checks.
 */
package com.bytedance.android.livesdk.permission.status;

public interface PermissionAvailability {
    boolean isAvailable();
}
