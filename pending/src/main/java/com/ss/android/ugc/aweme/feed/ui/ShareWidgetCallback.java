/*
 * Handles a value callback by casting the value to String and posting a WidgetTask to
 * WidgetCoreHub.instance. The task is built from the widget host reached through
 * holder.this$1.this$0 and a VideoShareView$11$1$1 that wraps the same holder. There are two
 * PatchProxy checks, one on this callback and one on the holder, and a supported result from
 * either means nothing is posted.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.base.ValueCallback;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetCoreHub;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetTask;

public final class ShareWidgetCallback implements ValueCallback {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final VideoShareView$11$1 holder;

    ShareWidgetCallback(VideoShareView$11$1 holder) {
        this.holder = holder;
    }

    public final void run(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, redirect, false, 105938).isSupported) {
            return;
        }
        VideoShareView$11$1 holder = this.holder;
        // A non-String value throws ClassCastException here, before anything is posted.
        String value = (String) obj;
        if (!PatchProxy.proxy(new Object[]{value}, holder, VideoShareView$11$1.redirect, false, 105942).isSupported) {
            WidgetCoreHub.instance.post(new WidgetTask(holder.this$1.this$0.widgetHost, new VideoShareView$11$1$1(holder)));
        }
    }
}
