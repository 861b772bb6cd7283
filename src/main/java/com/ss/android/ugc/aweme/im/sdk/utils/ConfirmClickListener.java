/*
 * Dialog button listener that, on each click, records the dialog type, notifies an optional
 * DialogCallback and, for the positive button, runs an optional follow-up action. The steps run in
 * that order unless a hot patch takes over.
 */
package com.ss.android.ugc.aweme.im.sdk.utils;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.im.service.callback.DialogCallback;

public final class ConfirmClickListener implements OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    private final DialogCallback callback;
    private final Runnable action;
    private final int type;

    ConfirmClickListener(int i, DialogCallback dialogCallback, Runnable runnable) {
        this.type = i;
        this.callback = dialogCallback;
        this.action = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (!PatchProxy.proxy(new Object[]{dialogInterface, Integer.valueOf(i)}, this, quickRedirect, false, 125964).isSupported) {
            int type = this.type;
            DialogCallback callback = this.callback;
            Runnable action = this.action;
            // A second patch point, under DialogClickHelper's redirect, can replace the record,
            // notify and run steps as a whole.
            if (!PatchProxy.proxy(new Object[]{type, callback, action, dialogInterface, i}, null, DialogClickHelper.quickRedirect, true, 125984).isSupported) {
                // Recording comes first, so it happens even when callback and action are both
                // null.
                DialogTypeRecorder.getInstance().record(type);
                if (callback != null) {
                    callback.onClick(dialogInterface, i);
                }
                // The action only runs for the positive button
                if (action != null && i == -1) {
                    action.run();
                }
            }
        }
    }
}
