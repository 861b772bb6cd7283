/*
 * Adapter that forwards an Android dialog show event to a DialogCallback's onShow, passing the
 * dialog that was shown.
 */
package com.ss.android.ugc.aweme.im.sdk.utils;

import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.im.service.callback.DialogCallback;

public final class ShowDelegateListener implements OnShowListener {
    public static ChangeQuickRedirect quickRedirect;
    private final DialogCallback callback;

    ShowDelegateListener(DialogCallback dialogCallback) {
        this.callback = dialogCallback;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        if (!PatchProxy.proxy(new Object[]{dialogInterface}, this, quickRedirect, false, 125961).isSupported) {
            // The callback is called without a null check, so the constructor must receive a
            // non-null one; a supporting hot patch skips this forwarding.
            this.callback.onShow(dialogInterface);
        }
    }
}
