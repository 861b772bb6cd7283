/*
 * Click listener on the video description that switches it between expanded and collapsed, after
 * reporting the click to ClickAgent.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VideoDescClickListener implements OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private final VideoDescView videoDescView;

    VideoDescClickListener(VideoDescView videoDescView) {
        this.videoDescView = videoDescView;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 105334).isSupported) {
            return;
        }
        ClickAgent.onClick(view);
        VideoDescView descView = this.videoDescView;
        // Both expandTarget and collapseTarget must be set; otherwise the click has no effect
        // beyond being reported.
        if (!PatchProxy.proxy(new Object[]{view}, descView, VideoDescView.changeQuickRedirect, false, 105401).isSupported && descView.expandTarget != null && descView.collapseTarget != null) {
            // If the text matches the string resource, expandTarget is chosen and true is passed;
            // any other text chooses collapseTarget and passes false.
            boolean equals = descView.expandTextView.getText().equals(descView.context.getString(2131562725));
            if (equals) {
                descView.toggleDescription(descView.expandTarget, equals);
            } else {
                descView.toggleDescription(descView.collapseTarget, equals);
            }
        }
    }
}
