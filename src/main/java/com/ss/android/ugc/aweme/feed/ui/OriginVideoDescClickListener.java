/*
 * Click listener for the original video's description that toggles it between expanded and
 * collapsed states, reporting each click to ClickAgent first.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OriginVideoDescClickListener implements OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private final OriginVideoDescView originDescView;

    OriginVideoDescClickListener(OriginVideoDescView originVideoDescView) {
        this.originDescView = originVideoDescView;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 104912).isSupported) {
            return;
        }
        ClickAgent.onClick(view);
        OriginVideoDescView originVideoDescView = this.originDescView;
        // Clicks are ignored unless both the expand and collapse targets are set.
        if (!PatchProxy.proxy(new Object[]{view}, originVideoDescView, OriginVideoDescView.changeQuickRedirect, false, 104963).isSupported && originVideoDescView.expandTarget != null && originVideoDescView.collapseTarget != null) {
            // The expand label's current text is compared with a string resource. A match selects
            // expandTarget with true, and any other text selects collapseTarget with false, so the
            // same boolean drives both the target choice and the toggle flag.
            boolean equals = originVideoDescView.expandTextView.getText().equals(originVideoDescView.context.getString(2131562725));
            if (equals) {
                originVideoDescView.toggleDescription(originVideoDescView.expandTarget, equals);
            } else {
                originVideoDescView.toggleDescription(originVideoDescView.collapseTarget, equals);
            }
        }
    }
}
