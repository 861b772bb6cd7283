package com.ss.android.ugc.aweme.utils.permission;

import android.app.Activity;

import com.bytedance.android.livesdk.permission.LivePermissions;

/**
 * 运行时权限申请：全部授予时回调 onGranted，否则回调 onDenied。
 */
public final class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private PermissionUtils() {
    }

    /**
     * Asks for the permissions through the system dialog; the request code only tags the call.
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        LivePermissions.with(activity)
                .onGranted(callback::onGranted)
                .onDenied((act, denied) -> callback.onDenied())
                .onSkipped((act, denied) -> callback.onDenied())
                .request(permissions);
    }
}
