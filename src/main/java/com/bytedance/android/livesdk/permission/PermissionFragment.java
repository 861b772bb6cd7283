package com.bytedance.android.livesdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.util.SparseArray;

import com.bytedance.android.livesdk.permission.status.PermissionRequester;
import com.bytedance.android.livesdk.permission.status.RationaleCallback;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Headless fragment ("LivePermissionsRequest") that issues the system permission dialog and routes
 * its result back to the pending request by request code.
 */
public class PermissionFragment extends Fragment {
    public static ChangeQuickRedirect quickRedirect;
    final SparseArray<PermissionRequest> pendingRequests = new SparseArray<>();

    /** Issues the system request for the missing permissions. */
    void performRequest(PermissionRequest request) {
        int requestCode = ArrayHashUtils.hashAll(request.permissions) & 0xffff;
        pendingRequests.put(requestCode, request);
        requestPermissions(request.missingPermissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = pendingRequests.get(requestCode);
        if (request == null) {
            return;
        }
        pendingRequests.remove(requestCode);
        request.activity = getActivity();
        request.finish(!PermissionHelper.isAllGranted(getActivity(), permissions, grantResults));
    }

    public static class PermissionRequest {
        public static ChangeQuickRedirect quickRedirect;
        final String[] permissions;
        String[] missingPermissions;
        final Runnable beforeRequest;
        final PermissionRequester requester;
        final RationaleCallback deniedRationale;
        final Runnable onGranted;
        final RationaleCallback skippedRationale;
        Activity activity;

        PermissionRequest(String[] permissions, Runnable beforeRequest, PermissionRequester requester,
                          RationaleCallback deniedRationale, Runnable onGranted, RationaleCallback skippedRationale) {
            this.permissions = permissions;
            this.beforeRequest = beforeRequest == null ? () -> { } : beforeRequest;
            this.requester = requester;
            this.deniedRationale = deniedRationale;
            this.onGranted = onGranted;
            this.skippedRationale = skippedRationale;
        }

        /**
         * Ends the request: the granted action when every permission is held, otherwise the
         * rationale for a denial in the dialog (asked) or for a skipped request.
         */
        void finish(boolean asked) {
            String[] denied = activity != null ? PermissionHelper.getDeniedPermissions(activity, permissions)
                    : missingPermissions == null ? new String[0] : missingPermissions;
            if (denied.length == 0) {
                if (onGranted != null) {
                    onGranted.run();
                }
                return;
            }
            RationaleCallback rationale = asked ? deniedRationale : skippedRationale;
            if (rationale != null) {
                rationale.onRationale(activity, denied);
            }
        }

        /** The requester skipped the system dialog. */
        void proceed() {
            finish(false);
        }
    }
}
