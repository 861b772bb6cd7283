/*
 * ActivityResultListener that ignores both the cancelled and the OK outcome, shared through one
 * INSTANCE since it keeps no state.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.base.component.ActivityResultListener;

public final class ResultCallbackNoOp implements ActivityResultListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The private constructor leaves this field as the only instance.
     */
    static final ActivityResultListener INSTANCE = new ResultCallbackNoOp();

    private ResultCallbackNoOp() {
    }

    public final void onResultCancelled(Bundle bundle) {
        // Only the hot-patch hook runs here; the result is ignored.
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 64245).isSupported) {
        }
    }

    /**
     * As in onResultCancelled, only the patch hook runs; an OK result changes nothing.
     */
    public final void onResultOK() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64246).isSupported) {
        }
    }
}
