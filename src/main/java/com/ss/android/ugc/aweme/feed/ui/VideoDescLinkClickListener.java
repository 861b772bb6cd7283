/*
 * Click listener that opens the video description's ad link through AdManager, reporting the click
 * to ClickAgent first.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.commercialize.AdManager;
import com.ss.android.ugc.aweme.commercialize.utils.AdUtils;

public final class VideoDescLinkClickListener implements OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private final VideoDescView videoDescView;

    VideoDescLinkClickListener(VideoDescView videoDescView) {
        this.videoDescView = videoDescView;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 105335).isSupported) {
            return;
        }
        ClickAgent.onClick(view);
        VideoDescView descView = this.videoDescView;
        // The link opens only when links are not disabled and both adLink and adLinkExtra are
        // present.
        if (!PatchProxy.proxy(new Object[]{view}, descView, VideoDescView.changeQuickRedirect, false, 105392).isSupported && !descView.isLinkDisabled() && descView.adLinkExtra != null && descView.adLink != null) {
            int source;
            // adModel decides the source argument: 34 for an ad item and 1 otherwise. The other
            // arguments are read from the view as they stand at click time.
            if (AdUtils.isAdItem(descView.adModel)) {
                source = 34;
            } else {
                source = 1;
            }
            AdManager.getInstance().openAdLink(descView.context, descView.adParams, descView.adLink, source, descView.adLinkExtra);
        }
    }
}
