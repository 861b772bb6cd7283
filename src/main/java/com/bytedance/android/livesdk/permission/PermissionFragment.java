/*
 * A fragment with no UI that runs the system permission dialog and matches each result to its
 * PermissionRequest by request code. The code comes from hashing the full permission list and
 * masking it. The request is stored in pendingRequests under that code before requestPermissions
 * is called, and onRequestPermissionsResult removes it and finishes it. finish re-checks the
 * permissions and runs either onGranted or the denied or skipped rationale. RequesterCallback
 * links a PermissionRequester to this flow: onContinue issues the system request, while onSkip
 * finishes the request without one.
 */
package com.bytedance.android.livesdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.util.SparseArray;

import com.bytedance.android.livesdk.permission.status.PermissionCallback;
import com.bytedance.android.livesdk.permission.status.PermissionRequester;
import com.bytedance.android.livesdk.permission.status.RationaleCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Headless fragment ("LivePermissionsRequest") that issues the system permission dialog and routes
 * its result back to the pending request by request code.
 */
public class PermissionFragment extends Fragment {
    /**
     * Passed to PatchProxy.proxy in the guarded methods; when the returned result reports
     * isSupported, the method skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * An entry lives from the system request until its result arrives.
     */
    final SparseArray<PermissionRequest> pendingRequests = new SparseArray<>();

    /** Issues the system request for the missing permissions. */
    void performRequest(PermissionRequest request) {
        // The code depends on the whole permission list, not on which permissions are missing;
        // masking keeps the low 16 bits, e.g. a hash of 0x12345 becomes 0x2345.
        int requestCode = ArrayHashUtils.hashAll(request.permissions) & 0xffff;
        pendingRequests.put(requestCode, request);
        // Only the missing permissions go to the dialog, but finish later judges the result
        // against the full list.
        requestPermissions(request.missingPermissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result whose code has no pending entry, such as one already handled, is ignored.
        PermissionRequest request = pendingRequests.get(requestCode);
        if (request == null) {
            return;
        }
        pendingRequests.remove(requestCode);
        // finish checks the permissions against this activity and passes it to the rationale; if
        // the fragment is detached it is null, and finish falls back to missingPermissions.
        request.activity = getActivity();
        // asked is true when the dialog result holds any denial, which sends a remaining denial to
        // deniedRationale; a fully granted result passes false.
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
        /**
         * Stays null until a result arrives through the fragment.
         */
        Activity activity;

        PermissionRequest(String[] permissions, Runnable beforeRequest, PermissionRequester requester,
                          RationaleCallback deniedRationale, Runnable onGranted, RationaleCallback skippedRationale) {
            this.permissions = permissions;
            // A missing beforeRequest is replaced by an empty action, so the field is never null.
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
            // With permissions CAMERA and RECORD_AUDIO and only CAMERA granted, the activity check
            // gives [RECORD_AUDIO]. Without an activity, the stored missing list is used, or an
            // empty one if it is null.
            String[] denied = activity != null ? PermissionHelper.getDeniedPermissions(activity, permissions)
                    : missingPermissions == null ? new String[0] : missingPermissions;
            // Nothing denied counts as success: onGranted runs if it was set, and no rationale is
            // shown.
            if (denied.length == 0) {
                if (onGranted != null) {
                    onGranted.run();
                }
                return;
            }
            // The chosen rationale receives the activity, which may be null, and the denied list;
            // if that rationale is unset, the request ends silently.
            RationaleCallback rationale = asked ? deniedRationale : skippedRationale;
            if (rationale != null) {
                rationale.onRationale(activity, denied);
            }
        }

        /** The requester skipped the system dialog. */
        void proceed() {
            // A skip finishes as not asked, so any remaining denial goes to skippedRationale.
            finish(false);
        }
    }

    /**
     * Callback handed to the requester. onContinue issues the system permission request, and onSkip
     * proceeds without it.
     */
    public static final class RequesterCallback implements PermissionCallback {
      public static ChangeQuickRedirect quickRedirect;
      final PermissionFragment.PermissionRequest request;
      final PermissionFragment fragment;

      RequesterCallback(PermissionFragment permissionFragment, PermissionFragment.PermissionRequest permissionRequest) {
        this.fragment = permissionFragment;
        this.request = permissionRequest;
      }

      @Override
      public final void onContinue() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When the redirect result reports isSupported, nothing below runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36299).isSupported) {
          return;
        }
        PermissionFragment permissionFragment = this.fragment;
        PermissionFragment.PermissionRequest permissionRequest = this.request;
        ChangeQuickRedirect changeQuickRedirect2 = PermissionFragment.quickRedirect;
        // The same guard for the fragment's request step; only when it reports unsupported does
        // this callback compute the code, store the request and call requestPermissions itself.
        if (!PatchProxy.proxy(new Object[]{permissionRequest}, permissionFragment, changeQuickRedirect2, false, 36320).isSupported) {
          ChangeQuickRedirect changeQuickRedirect3 = PermissionFragment.PermissionRequest.quickRedirect;
          PatchProxyResult proxy = PatchProxy.proxy(new Object[0], permissionRequest, changeQuickRedirect3, false, 36308);
          int requestCode;
          if (proxy.isSupported) {
            // Here the redirect result supplies the code in place of the hash.
            requestCode = ((Integer) proxy.result).intValue();
          } else {
            // Request codes are kept within 16 bits
            requestCode = ArrayHashUtils.hashAll(permissionRequest.permissions) & 0xffff;
          }
          // Stored before requesting so the result can be matched back to its request. Requests whose
          // codes collide replace each other here.
          permissionFragment.pendingRequests.put(requestCode, permissionRequest);
          // These are the same steps as performRequest; the answer comes back through this
          // fragment's onRequestPermissionsResult under requestCode.
          permissionFragment.requestPermissions(permissionRequest.missingPermissions, requestCode);
        }
      }

      @Override
      public final void onSkip() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // Unless redirected, a skip finishes the request through proceed without any system
        // dialog.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36300).isSupported) {
          this.request.proceed();
        }
      }
    }
}
