/*
 * Handles taps on the ad mask in the comment input. For ad posts it logs a replay click with the
 * ad's creative id and log extra. For every post it then broadcasts an AdMaskClickEvent carrying
 * the post id and lets the fragment handle the mask click. The body is routed through the
 * fragment's own patch hook as well, so a patch on either this listener or the fragment can
 * replace it.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.comment.services.CommentServiceLocator;
import com.ss.android.ugc.aweme.commercialize.views.cards.AdMaskClickEvent;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.utils.EventBusHelper;

public final class CommentInputAdClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private final Aweme aweme;
    private final CommentInputFragment fragment;

    CommentInputAdClickListener(CommentInputFragment commentInputFragment, Aweme aweme) {
        this.fragment = commentInputFragment;
        this.aweme = aweme;
    }

    @Override
    public final void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 64437).isSupported) {
            ClickAgent.onClick(view);
            CommentInputFragment commentInputFragment = this.fragment;
            Aweme aweme = this.aweme;
            if (!PatchProxy.proxy(new Object[]{aweme, view}, commentInputFragment, CommentInputFragment.patchRedirect, false, 64454).isSupported) {
                // Only ads are logged; for non-ad posts the event post and handleMaskClick still
                // run.
                if (aweme.isAd()) {
                    CommentServiceLocator.instance.getAdService().logDetailAdMaskClickReplay(commentInputFragment.getContext(), aweme.getAwemeRawAd().getCreativeIdStr(), "background", aweme.getAwemeRawAd().getLogExtra());
                }
                EventBusHelper.post(new AdMaskClickEvent(true, aweme.getAid()));
                commentInputFragment.handleMaskClick();
            }
        }
    }
}
