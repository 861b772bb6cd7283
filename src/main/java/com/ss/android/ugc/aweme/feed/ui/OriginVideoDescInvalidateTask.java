/*
 * Runnable that requests a redraw of the original description's container when it runs.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OriginVideoDescInvalidateTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    private final OriginVideoDescView originDescView;

    OriginVideoDescInvalidateTask(OriginVideoDescView originVideoDescView) {
        this.originDescView = originVideoDescView;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 104914).isSupported) {
            return;
        }
        OriginVideoDescView originVideoDescView = this.originDescView;
        // If the container has not been set, the task does nothing. Otherwise invalidate only
        // marks the view dirty, so the redraw happens on a later frame rather than immediately.
        if (!PatchProxy.proxy(new Object[0], originVideoDescView, OriginVideoDescView.changeQuickRedirect, false, 104956).isSupported && originVideoDescView.descContainer != null) {
            originVideoDescView.descContainer.invalidate();
        }
    }
}
