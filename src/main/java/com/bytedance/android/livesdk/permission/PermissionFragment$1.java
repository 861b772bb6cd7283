package com.bytedance.android.livesdk.permission;

import com.bytedance.android.livesdk.permission.status.PermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Callback handed to the requester. onContinue issues the system permission request, and onSkip
 * proceeds without it.
 */
public final class PermissionFragment$1 implements PermissionCallback {
  public static ChangeQuickRedirect quickRedirect;
  final PermissionFragment.PermissionRequest request;
  final PermissionFragment fragment;

  PermissionFragment$1(PermissionFragment permissionFragment, PermissionFragment.PermissionRequest permissionRequest) {
    this.fragment = permissionFragment;
    this.request = permissionRequest;
  }

  @Override
  public final void onContinue() {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36299).isSupported) {
      return;
    }
    PermissionFragment permissionFragment = this.fragment;
    PermissionFragment.PermissionRequest permissionRequest = this.request;
    ChangeQuickRedirect changeQuickRedirect2 = PermissionFragment.quickRedirect;
    if (!PatchProxy.proxy(new Object[]{permissionRequest}, permissionFragment, changeQuickRedirect2, false, 36320).isSupported) {
      ChangeQuickRedirect changeQuickRedirect3 = PermissionFragment.PermissionRequest.quickRedirect;
      PatchProxyResult proxy = PatchProxy.proxy(new Object[0], permissionRequest, changeQuickRedirect3, false, 36308);
      int requestCode;
      if (proxy.isSupported) {
        requestCode = ((Integer) proxy.result).intValue();
      } else {
        // Request codes are kept within 16 bits
        requestCode = ArrayHashUtils.hashAll(permissionRequest.permissions) & 0xffff;
      }
      // Stored before requesting so the result can be matched back to its request. Requests whose
      // codes collide replace each other here.
      permissionFragment.pendingRequests.put(requestCode, permissionRequest);
      permissionFragment.requestPermissions(permissionRequest.missingPermissions, requestCode);
    }
  }

  @Override
  public final void onSkip() {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36300).isSupported) {
      this.request.proceed();
    }
  }
}
