/*
 * Click listener wrapper that passes clicks on to another OnClickListener but rewrites the button
 * index to BUTTON_NEGATIVE. The wrapped listener therefore treats any click routed through here as
 * a negative-button press.
 */
package com.ss.android.ugc.aweme.im.sdk.utils;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NegativeClickListener implements OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    private final OnClickListener listener;

    NegativeClickListener(OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (!PatchProxy.proxy(new Object[]{dialogInterface, Integer.valueOf(i)}, this, quickRedirect, false, 125963).isSupported) {
            OnClickListener listener = this.listener;
            // A null wrapped listener makes the click a no-op, and a hot patch on this class or on
            // DialogClickHelper's redirect can take over. For example, attached to the positive
            // button, a click arriving with -1 reaches the wrapped listener as -2.
            if (!PatchProxy.proxy(new Object[]{listener, dialogInterface, i}, null, DialogClickHelper.quickRedirect, true, 126009).isSupported && listener != null) {
                // Always reported as the negative button
                listener.onClick(dialogInterface, -2);
            }
        }
    }
}
