/*
 * A stateless shared SheetCallback that permits every sheet state and refuses dismissal, giving
 * the same answers as AlternateSheetCallback. Each answer can be overridden by a PatchProxy result
 * that reports isSupported.
 */
package com.bytedance.android.livesdk.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class DefaultSheetCallback implements LiveBottomSheetDialog.SheetCallback {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Single shared instance. The private constructor keeps callers on INSTANCE.
     */
    static final LiveBottomSheetDialog.SheetCallback INSTANCE = new DefaultSheetCallback();

    private DefaultSheetCallback() {
    }

    /**
     * Returns true for any state, with no range check.
     */
    @Override // com.bytedance.android.livesdk.widget.LiveBottomSheetDialog.SheetCallback
    public final boolean allowsState(int state) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect, false, 39617);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return true;
    }

    /**
     * Returns false unless a hook supplies another value.
     */
    @Override // com.bytedance.android.livesdk.widget.LiveBottomSheetDialog.SheetCallback
    public final boolean allowsDismiss() {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39618);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return false;
    }
}
