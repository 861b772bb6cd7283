/*
 * Routes each permission check to a verifier chosen by exact permission name. Camera and
 * record-audio names go to checkers that probe the hardware; every other name goes to the
 * androidx-based fallback. A single shared instance is built lazily through a holder class, and
 * areAllGranted layers an all-of check on top of isGranted.
 */
package com.bytedance.android.livesdk.permission2;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public final class PermissionManager implements PermissionVerifier {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Handles every name that has no entry in permissionCheckers.
     */
    private PermissionVerifier fallbackChecker;
    /**
     * Keys must equal the full permission string exactly. The map is only written in the
     * constructor.
     */
    private Map<String, PermissionVerifier> permissionCheckers;

    /**
     * The JVM initializes INSTANCE when getInstance first touches this class, so the manager is
     * constructed once, on first use.
     */
    static final class InstanceHolder {
        public static final PermissionManager INSTANCE = new PermissionManager();
    }

    public static PermissionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Registers the permissions that have their own checker; every other name is left to the
     * fallback.
     */
    PermissionManager() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36378).isSupported) {
            this.permissionCheckers = new HashMap<>();
            this.permissionCheckers.put("android.permission.CAMERA", new CameraChecker());
            this.permissionCheckers.put("android.permission.RECORD_AUDIO", new RecordAudioChecker());
            this.fallbackChecker = new CompatPermissionChecker();
        }
    }

    @Override // com.bytedance.android.livesdk.permission2.PermissionVerifier
    public final boolean isGranted(Context context, String permission) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission}, this, changeQuickRedirect, false, 36377);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Map<String, PermissionVerifier> map = this.permissionCheckers;
        // containsKey guards the lookup, because get on a missing key returns null. Every
        // registered value is non-null.
        if (map.containsKey(permission)) {
            return map.get(permission).isGranted(context, permission);
        }
        return this.fallbackChecker.isGranted(context, permission);
    }

    /**
     * Stops at the first denied permission, so later camera or microphone probes, each of which
     * opens hardware, are skipped. An empty array returns true. Example: for CAMERA then INTERNET,
     * the camera is probed first, and if that probe fails, INTERNET is never checked.
     */
    public final boolean areAllGranted(Context context, String[] permissions) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permissions}, this, changeQuickRedirect, false, 36379);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
