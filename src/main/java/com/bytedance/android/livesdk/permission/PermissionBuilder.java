/*
 * A fluent builder that gathers the callbacks of one permission request and passes them all to a
 * new LivePermissions when request is called. Each setter stores its value and returns the
 * builder, so calls can be chained. Callbacks that are never set stay null. The requester defaults
 * to DirectRequester, which goes straight on to the system dialog. The constructor is
 * package-private, so builders are created within this package.
 */
package com.bytedance.android.livesdk.permission;

import android.app.Activity;

import com.bytedance.android.livesdk.permission.status.PermissionCallback;
import com.bytedance.android.livesdk.permission.status.PermissionRequester;
import com.bytedance.android.livesdk.permission.status.RationaleCallback;

/**
 * Collects a permission request for LivePermissions: what runs before the system dialog, what runs
 * once all permissions are held, and the explanations shown on denial.
 */
public final class PermissionBuilder {
    private final Activity activity;
    /**
     * Used unless requester is called, giving no custom step before the system dialog.
     */
    private PermissionRequester requester = new DirectRequester();
    private Runnable beforeRequest;
    private Runnable onGranted;
    private RationaleCallback deniedRationale;
    private RationaleCallback skippedRationale;

    PermissionBuilder(Activity activity) {
        this.activity = activity;
    }

    public PermissionBuilder requester(PermissionRequester requester) {
        this.requester = requester;
        return this;
    }

    public PermissionBuilder beforeRequest(Runnable beforeRequest) {
        this.beforeRequest = beforeRequest;
        return this;
    }

    public PermissionBuilder onGranted(Runnable onGranted) {
        this.onGranted = onGranted;
        return this;
    }

    public PermissionBuilder onDenied(RationaleCallback deniedRationale) {
        this.deniedRationale = deniedRationale;
        return this;
    }

    public PermissionBuilder onSkipped(RationaleCallback skippedRationale) {
        this.skippedRationale = skippedRationale;
        return this;
    }

    public void request(String... permissions) {
        // A fresh LivePermissions is built for each call, so the same builder can be used again to
        // request other permissions with the same callbacks.
        new LivePermissions(activity).request(requester, beforeRequest, deniedRationale, skippedRationale, onGranted, permissions);
    }

    /** Goes straight to the system dialog. */
    static final class DirectRequester implements PermissionRequester {
        @Override
        public void requestPermissions(Activity activity, PermissionCallback callback, String[] permissions, String[] missingPermissions) {
            // Continues immediately without asking the user anything first; a custom requester
            // could call onSkip instead to end without the dialog.
            callback.onContinue();
        }

        /**
         * Revoking does nothing for this requester.
         */
        @Override
        public void revokePermissions(String... permissions) {
        }
    }
}
