/*
 * Runnable that requests a redraw of the video description container when it runs.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VideoDescInvalidateTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    private final VideoDescView videoDescView;

    VideoDescInvalidateTask(VideoDescView videoDescView) {
        this.videoDescView = videoDescView;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 105337).isSupported) {
            return;
        }
        VideoDescView descView = this.videoDescView;
        // The task is skipped when the container is null. Otherwise invalidate only schedules a
        // redraw for a later frame rather than drawing immediately.
        if (!PatchProxy.proxy(new Object[0], descView, VideoDescView.changeQuickRedirect, false, 105365).isSupported && descView.descContainer != null) {
            descView.descContainer.invalidate();
        }
    }
}
