/*
 * Span click listener that hands each span click in the original description straight to the
 * view's onMentionClick, together with the clicked view and the span data.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.model.TextExtraStruct;
import com.ss.android.ugc.aweme.views.MentionTextView.OnSpanClickListener;

public final class OriginVideoDescMentionListener implements OnSpanClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private final OriginVideoDescView originDescView;

    OriginVideoDescMentionListener(OriginVideoDescView originVideoDescView) {
        this.originDescView = originVideoDescView;
    }

    public final void onSpanClick(View view, TextExtraStruct textExtraStruct) {
        // When the hot-patch redirect reports support, the click is treated as handled and
        // onMentionClick is not called.
        if (PatchProxy.proxy(new Object[]{view, textExtraStruct}, this, patchRedirect, false, 104915).isSupported) {
            return;
        }
        this.originDescView.onMentionClick(view, textExtraStruct);
    }
}
