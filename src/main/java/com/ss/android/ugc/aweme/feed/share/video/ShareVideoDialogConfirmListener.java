/*
 * Handles a dialog confirm by passing its stored target string to onDialogConfirm on the action's
 * controller. Two patch checks come first: one for this listener's method and one for the action's
 * click handler, and either can take the click so the controller is never called.
 */
package com.ss.android.ugc.aweme.feed.share.video;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Dialog click listener that passes its target to the controller of a {@link ShareVideoDialogAction}.
 */
public final class ShareVideoDialogConfirmListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final ShareVideoDialogAction action;
    private final String target;

    ShareVideoDialogConfirmListener(ShareVideoDialogAction action, String target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (PatchProxy.proxy(new Object[]{dialogInterface, which}, this, changeQuickRedirect, false, 103326).isSupported) {
            return;
        }
        // patchable hook of the action's click handler
        if (!PatchProxy.proxy(new Object[]{target, dialogInterface, which}, action, ShareVideoDialogAction.changeQuickRedirect, false, 103334).isSupported) {
            action.controller.onDialogConfirm(target);
        }
    }
}
