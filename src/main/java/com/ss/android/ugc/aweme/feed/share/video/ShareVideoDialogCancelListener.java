/*
 * Forwards a dialog button click to the share-video controller's cancel handler unless this
 * class's patch hook takes the click.
 */
package com.ss.android.ugc.aweme.feed.share.video;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Dialog click listener that forwards the click to a {@link ShareVideoController}.
 */
public final class ShareVideoDialogCancelListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once by the constructor; onDialogCancel runs on every unpatched click, whichever button
     * index arrives.
     */
    final ShareVideoController controller;

    ShareVideoDialogCancelListener(ShareVideoController controller) {this.controller = controller;}

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (PatchProxy.proxy(new Object[]{dialogInterface, which}, this, changeQuickRedirect, false, 103340).isSupported) {
            return;
        }
        controller.onDialogCancel();
    }
}
