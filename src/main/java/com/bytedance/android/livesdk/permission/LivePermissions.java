/*
 * Starts runtime permission requests for an Activity through a headless PermissionFragment that
 * the constructor finds by tag or attaches. The static with() only builds a PermissionBuilder.
 * request() works out which asked permissions are still denied and finishes at once when none are.
 * Otherwise it runs the request's beforeRequest hook and sends the request one of two ways: the
 * fragment performs it before Android M or in compat mode, and the request's PermissionRequester
 * does it otherwise. When a PatchProxy call reports isSupported, the step it guards is replaced or
 * skipped.
 */
package com.bytedance.android.livesdk.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import com.bytedance.android.livesdk.permission.config.PermissionConfig;
import com.bytedance.android.livesdk.permission.status.PermissionRequester;
import com.bytedance.android.livesdk.permission.status.RationaleCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class LivePermissions {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Shared by every LivePermissions built on the same Activity because it is looked up by tag;
   * request() reads its activity, so it must already be attached.
   */
  private PermissionFragment fragment;

  /**
   * Reuses the fragment tagged LivePermissionsRequest when present, so building this again on one
   * Activity does not add a second fragment.
   */
  LivePermissions(Activity activity) {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    PermissionFragment permissionFragment;
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 36365);
    if (proxy.isSupported) {
      permissionFragment = (PermissionFragment) proxy.result;
    } else {
      FragmentManager fragmentManager = activity.getFragmentManager();
      PermissionFragment existing = (PermissionFragment) fragmentManager.findFragmentByTag("LivePermissionsRequest");
      PermissionFragment target = existing;
      if (existing == null) {
        target = new PermissionFragment();
        // commitAllowingStateLoss lets this run even after the Activity has saved its state, and
        // executePendingTransactions attaches the fragment right away so getActivity() is non-null
        // when request() runs.
        fragmentManager.beginTransaction().add(target, "LivePermissionsRequest").commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
      }
      permissionFragment = target;
    }
    this.fragment = permissionFragment;
  }

  public static PermissionBuilder with(Activity activity) {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 36363);
    return proxy.isSupported ? (PermissionBuilder) proxy.result : new PermissionBuilder(activity);
  }

  /**
   * The two Runnables and two RationaleCallbacks are stored in the PermissionRequest in the order
   * its constructor takes them. permissions is the full list, and it is narrowed to its denied
   * subset before anything is asked.
   */
  public final void request(PermissionRequester permissionRequester, Runnable firstAction, RationaleCallback firstRationale, RationaleCallback secondRationale, Runnable secondAction, String... permissions) {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    if (!PatchProxy.proxy(new Object[]{permissionRequester, firstAction, firstRationale, secondRationale, secondAction, permissions}, this, changeQuickRedirect, false, 36364).isSupported) {
      PermissionFragment permissionFragment = this.fragment;
      ChangeQuickRedirect changeQuickRedirect2 = PermissionFragment.quickRedirect;
      if (!PatchProxy.proxy(new Object[]{permissionRequester, firstAction, firstRationale, secondRationale, secondAction, permissions}, permissionFragment, changeQuickRedirect2, false, 36310).isSupported) {
        PermissionFragment.PermissionRequest permissionRequest = new PermissionFragment.PermissionRequest(permissions, firstAction, permissionRequester, firstRationale, secondAction, secondRationale);
        String[] deniedPermissions = PermissionHelper.getDeniedPermissions(permissionFragment.getActivity(), permissionRequest.permissions);
        // Nothing is missing, e.g. only CAMERA is asked and it is already granted, so the request
        // is finished without prompting.
        if (deniedPermissions.length == 0) {
          permissionRequest.finish(false);
          return;
        }
        permissionRequest.missingPermissions = deniedPermissions;
        ChangeQuickRedirect changeQuickRedirect3 = PermissionFragment.PermissionRequest.quickRedirect;
        if (!PatchProxy.proxy(new Object[0], permissionRequest, changeQuickRedirect3, false, 36309).isSupported) {
          // This hook runs only when at least one permission is missing, and it runs before either
          // request path.
          permissionRequest.beforeRequest.run();
          PermissionRegistry registry = PermissionRegistry.getInstance();
          String[] allPermissions = permissionRequest.permissions;
          String[] missingPermissions = permissionRequest.missingPermissions;
          ChangeQuickRedirect changeQuickRedirect4 = PermissionRegistry.quickRedirect;
          if (!PatchProxy.proxy(new Object[]{allPermissions, missingPermissions}, registry, changeQuickRedirect4, false, 36340).isSupported) {
            int length = missingPermissions.length;
            for (int i = 0; i < length; i++) {
              for (Object listener : registry.getListeners(missingPermissions[i])) {
              }
            }
          }
        }
        // Runtime permissions arrived with Android M (API 23), so below that, or in compat mode,
        // the fragment handles the request on its own path instead of the requester.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionConfig.getInstance().isCompatMode()) {
          permissionFragment.performRequest(permissionRequest);
          return;
        }
        ChangeQuickRedirect changeQuickRedirect5 = PermissionFragment.quickRedirect;
        if (!PatchProxy.proxy(new Object[]{permissionRequest}, permissionFragment, changeQuickRedirect5, false, 36312).isSupported) {
          // The callback is bound to both this fragment and this request, so results come back to
          // the right place.
          PermissionFragment.RequesterCallback callback = new PermissionFragment.RequesterCallback(permissionFragment, permissionRequest);
          Activity activity = permissionFragment.getActivity();
          ChangeQuickRedirect changeQuickRedirect6 = PermissionFragment.PermissionRequest.quickRedirect;
          if (!PatchProxy.proxy(new Object[]{activity, callback}, permissionRequest, changeQuickRedirect6, false, 36303).isSupported) {
            // The requester receives both the full list and the missing subset.
            permissionRequest.requester.requestPermissions(activity, callback, permissionRequest.permissions, permissionRequest.missingPermissions);
          }
        }
      }
    }
  }
}
