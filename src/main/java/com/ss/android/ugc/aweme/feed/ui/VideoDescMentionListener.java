/*
 * Span click listener that passes each clicked span, with its view, from the video description
 * straight to onMentionClick.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.model.TextExtraStruct;
import com.ss.android.ugc.aweme.views.MentionTextView.OnSpanClickListener;

public final class VideoDescMentionListener implements OnSpanClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private final VideoDescView videoDescView;

    VideoDescMentionListener(VideoDescView videoDescView) {
        this.videoDescView = videoDescView;
    }

    public final void onSpanClick(View view, TextExtraStruct textExtraStruct) {
        // A supported hot-patch redirect consumes the click, so onMentionClick is skipped.
        if (PatchProxy.proxy(new Object[]{view, textExtraStruct}, this, patchRedirect, false, 105336).isSupported) {
            return;
        }
        this.videoDescView.onMentionClick(view, textExtraStruct);
    }
}
