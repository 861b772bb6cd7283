/*
 * The VideoShareViewV1 form of the share highlight. It swaps in a fixed drawable on shareIv, logs
 * show_dou_plus_highlight, then scales the container to 1.02 over 150 ms, and the chain continues
 * through ShareV1ScaleDownTask into ShareV1RepeatAnimTask. Unlike ShareHighlightTask, it reads
 * enter_from and the aweme from the view when it runs, not from values fixed at construction, so a
 * view bound to another aweme by then logs that aweme's ids.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder;
import com.ss.android.ugc.aweme.ar.AwemeUtils;
import com.ss.android.ugc.aweme.common.EventLogger;

public final class ShareV1HighlightTask implements Runnable {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final VideoShareViewV1 shareViewV1;

    ShareV1HighlightTask(VideoShareViewV1 videoShareViewV1) {
        this.shareViewV1 = videoShareViewV1;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 105982).isSupported) {
            return;
        }
        VideoShareViewV1 videoShareViewV1 = this.shareViewV1;
        if (!PatchProxy.proxy(new Object[0], videoShareViewV1, VideoShareViewV1.redirect, false, 106004).isSupported) {
            Drawable drawable = ContextCompat.getDrawable(videoShareViewV1.context, 2130839168);
            // The event is logged only when both the drawable and shareIv are present. The
            // scale-up below runs either way, so the pulse starts even without the new icon.
            if (drawable != null && videoShareViewV1.shareIv != null) {
                videoShareViewV1.shareIv.setImageDrawable(drawable);
                EventLogger.logEvent("show_dou_plus_highlight", EventParamsBuilder.newBuilder().appendParam("enter_from", videoShareViewV1.enterFrom).appendParam("group_id", AwemeUtils.getGroupId(videoShareViewV1.aweme)).appendParam("author_id", AwemeUtils.getAuthorId(videoShareViewV1.aweme)).params);
            }
            videoShareViewV1.mShareContainerView.animate().scaleX(1.02f).scaleY(1.02f).setDuration(150).withEndAction(new ShareV1ScaleDownTask(videoShareViewV1)).start();
        }
    }
}
