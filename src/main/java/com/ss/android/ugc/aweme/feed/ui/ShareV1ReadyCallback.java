/*
 * Sets ready to true on the VideoShareViewV1 reached through ReadyCheckHolder.shareView each time
 * the callback fires, unless the PatchProxy check on this callback is supported.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.base.ValueCallback;

public final class ShareV1ReadyCallback implements ValueCallback {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final VideoShareViewV1.ReadyCheckHolder holder;

    ShareV1ReadyCallback(VideoShareViewV1.ReadyCheckHolder holder) {
        this.holder = holder;
    }

    public final void run(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, redirect, false, 105988).isSupported) {
            return;
        }
        VideoShareViewV1.ReadyCheckHolder holder = this.holder;
        // The value is cast but not used otherwise, so any String, null included, marks the view
        // ready, while a non-String value throws ClassCastException before ready is set.
        String value = (String) obj;
        holder.shareView.ready = true;
    }
}
