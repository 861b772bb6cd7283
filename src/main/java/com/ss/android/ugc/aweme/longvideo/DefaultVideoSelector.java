/*
 * Returns the aweme's own video, or null for a null aweme. Two PatchProxy checks run first: one on
 * this class's redirect, then one on the shared VideoSelectorRedirect. If either reports
 * isSupported, its result is returned instead.
 */
package com.ss.android.ugc.aweme.longvideo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.model.Video;

public final class DefaultVideoSelector implements VideoSelector {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Sole instance, exposed as VideoSelector.DEFAULT_SELECTOR; the constructor is private.
     */
    static final VideoSelector INSTANCE = new DefaultVideoSelector();

    private DefaultVideoSelector() {
    }

    @Override
    public final Video getVideo(Aweme aweme) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{aweme}, this, patchRedirect, false, 135047);
        if (result.isSupported) {
            return (Video) result.result;
        }
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{aweme}, null, VideoSelectorRedirect.patchRedirect, true, 135046);
        if (redirectResult.isSupported) {
            return (Video) redirectResult.result;
        } else if (aweme == null) {
            return null;
        } else {
            return aweme.getVideo();
        }
    }
}
