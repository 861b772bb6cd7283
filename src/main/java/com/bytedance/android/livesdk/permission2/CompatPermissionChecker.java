/*
 * Checks any permission through the androidx PermissionChecker, and serves as PermissionManager's
 * fallback for names without a dedicated checker.
 */
package com.bytedance.android.livesdk.permission2;

import android.content.Context;

import androidx.core.content.PermissionChecker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CompatPermissionChecker implements PermissionVerifier {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Only PERMISSION_GRANTED counts as granted. Plain denial and app-op denial both return false.
     * A supported PatchProxy result replaces the check entirely.
     */
    @Override // com.bytedance.android.livesdk.permission2.PermissionVerifier
    public final boolean isGranted(Context context, String permission) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission}, this, changeQuickRedirect, false, 36376);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
