/*
 * Click listener that opens the original description's ad link through AdManager after reporting
 * the click to ClickAgent.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.commercialize.AdManager;
import com.ss.android.ugc.aweme.commercialize.utils.AdUtils;

public final class OriginVideoDescLinkClickListener implements OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private final OriginVideoDescView originDescView;

    OriginVideoDescLinkClickListener(OriginVideoDescView originVideoDescView) {
        this.originDescView = originVideoDescView;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 104913).isSupported) {
            return;
        }
        ClickAgent.onClick(view);
        OriginVideoDescView originVideoDescView = this.originDescView;
        // Nothing opens when links are disabled or when either the link or its extra data is
        // missing; all three checks must pass.
        if (!PatchProxy.proxy(new Object[]{view}, originVideoDescView, OriginVideoDescView.changeQuickRedirect, false, 104970).isSupported && !originVideoDescView.isLinkDisabled() && originVideoDescView.adLinkExtra != null && originVideoDescView.adLink != null) {
            int source;
            // The source code passed to openAdLink is 34 when adModel counts as an ad item and 1
            // otherwise. The context, ad params, link and extra data come straight from the view.
            if (AdUtils.isAdItem(originVideoDescView.adModel)) {
                source = 34;
            } else {
                source = 1;
            }
            AdManager.getInstance().openAdLink(originVideoDescView.context, originVideoDescView.adParams, originVideoDescView.adLink, source, originVideoDescView.adLinkExtra);
        }
    }
}
