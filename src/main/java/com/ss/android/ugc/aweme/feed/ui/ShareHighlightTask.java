/*
 * First step of a three-step highlight on the share button, all steps sharing one HighlightHolder.
 * It swaps in a fixed drawable on shareIv, logs show_dou_plus_highlight with enter_from, group_id
 * and author_id, and scales the container up to 1.02 over 150 ms. That animation's end action,
 * ShareScaleDownTask, shrinks the container to 0.95, and its end action starts the endless pulse
 * in ShareRepeatAnimTask. PatchProxy checks on the task and on the holder can stop the chain
 * before any step runs.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder;
import com.ss.android.ugc.aweme.ar.AwemeUtils;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.feed.model.Aweme;

public final class ShareHighlightTask implements Runnable {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final VideoShareView.HighlightHolder holder;
    private final String enterFrom;
    private final Aweme aweme;

    ShareHighlightTask(VideoShareView.HighlightHolder holder, String enterFrom, Aweme aweme) {
        this.holder = holder;
        this.enterFrom = enterFrom;
        this.aweme = aweme;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 105924).isSupported) {
            return;
        }
        VideoShareView.HighlightHolder holder = this.holder;
        String enterFrom = this.enterFrom;
        Aweme aweme = this.aweme;
        if (PatchProxy.proxy(new Object[]{enterFrom, aweme}, holder, VideoShareView.HighlightHolder.redirect, false, 105930).isSupported) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(holder.shareView.context, 2130839168);
        // The event is logged only when the icon was actually swapped. A missing drawable or
        // shareIv skips both the swap and the event, but the scale animation below still runs.
        if (drawable != null && holder.shareView.shareIv != null) {
            holder.shareView.shareIv.setImageDrawable(drawable);
            EventLogger.logEvent("show_dou_plus_highlight", EventParamsBuilder.newBuilder().appendParam("enter_from", enterFrom).appendParam("group_id", AwemeUtils.getGroupId(aweme)).appendParam("author_id", AwemeUtils.getAuthorId(aweme)).params);
        }
        // withEndAction runs only when the animation ends normally, so cancelling this scale or
        // starting another scale on the container stops the chain before the scale-down.
        holder.shareView.mShareContainerView.animate().scaleX(1.02f).scaleY(1.02f).setDuration(150).withEndAction(new ShareScaleDownTask(holder)).start();
    }
}
