/*
 * Adapter that forwards an Android dialog dismiss event to a DialogCallback's onDismiss with the
 * same dialog.
 */
package com.ss.android.ugc.aweme.im.sdk.utils;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.im.service.callback.DialogCallback;

public final class DismissDelegateListener implements OnDismissListener {
    public static ChangeQuickRedirect quickRedirect;
    private final DialogCallback callback;

    DismissDelegateListener(DialogCallback dialogCallback) {
        this.callback = dialogCallback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (!PatchProxy.proxy(new Object[]{dialogInterface}, this, quickRedirect, false, 125958).isSupported) {
            // The callback is called without a null check, so the constructor must receive a
            // non-null one; a supporting hot patch suppresses the forward.
            this.callback.onDismiss(dialogInterface);
        }
    }
}
