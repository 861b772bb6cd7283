/*
 * A stateless shared SheetCallback for LiveBottomSheetDialog that accepts every sheet state and
 * refuses dismissal. Each answer can be replaced by a PatchProxy result when that result reports
 * isSupported.
 */
package com.bytedance.android.livesdk.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class AlternateSheetCallback implements LiveBottomSheetDialog.SheetCallback {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Single shared instance. The private constructor prevents other instances, so callers use
     * INSTANCE.
     */
    static final LiveBottomSheetDialog.SheetCallback INSTANCE = new AlternateSheetCallback();

    private AlternateSheetCallback() {
    }

    /**
     * Returns true for any state value, with no range check on the state.
     */
    @Override // com.bytedance.android.livesdk.widget.LiveBottomSheetDialog.SheetCallback
    public final boolean allowsState(int state) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect, false, 39619);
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39620);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return false;
    }
}
