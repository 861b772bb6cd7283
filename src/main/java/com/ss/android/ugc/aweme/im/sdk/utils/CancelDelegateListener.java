/*
 * Adapter that forwards an Android dialog cancel event to a DialogCallback's onCancel, passing the
 * same dialog along.
 */
package com.ss.android.ugc.aweme.im.sdk.utils;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.im.service.callback.DialogCallback;

public final class CancelDelegateListener implements OnCancelListener {
    public static ChangeQuickRedirect quickRedirect;
    private final DialogCallback callback;

    CancelDelegateListener(DialogCallback dialogCallback) {
        this.callback = dialogCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (!PatchProxy.proxy(new Object[]{dialogInterface}, this, quickRedirect, false, 125957).isSupported) {
            // The callback is called without a null check, so the constructor must receive a
            // non-null one; a supporting hot patch skips this forwarding.
            this.callback.onCancel(dialogInterface);
        }
    }
}
