/*
 * Callable wrapper that returns the video description view's measureCount result when invoked.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Callable;

public final class VideoDescCountCallable implements Callable {
    public static ChangeQuickRedirect patchRedirect;
    private final VideoDescView videoDescView;

    VideoDescCountCallable(VideoDescView videoDescView) {
        this.videoDescView = videoDescView;
    }

    @Override
    public final Object call() throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 105339);
        // If the hot-patch redirect supplies a supported result, that result is returned instead
        // and measureCount is skipped entirely.
        if (result.isSupported) {
            return result.result;
        }
        return this.videoDescView.measureCount();
    }
}
