/*
 * Chooses the Video to play for an aweme in long-video mode. It first runs the same two redirect
 * checks as DefaultVideoSelector. It then reads a stored boolean switch: when on, the aweme's own
 * video is returned; otherwise the video of the first entry in getLongVideos is returned. A null
 * aweme, a null long-video list or an empty one gives null.
 */
package com.ss.android.ugc.aweme.longvideo;

import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.model.Video;
import com.ss.android.ugc.aweme.keva.KevaSharedPrefs;

public final class LongVideoSelector implements VideoSelector {
    public static ChangeQuickRedirect patchRedirect;
    static final VideoSelector INSTANCE = new LongVideoSelector();

    private LongVideoSelector() {
    }

    @Override
    public final Video getVideo(Aweme aweme) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{aweme}, this, patchRedirect, false, 135048);
        if (result.isSupported) {
            return (Video) result.result;
        }
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{aweme}, null, VideoSelectorRedirect.patchRedirect, true, 135045);
        if (redirectResult.isSupported) {
            return (Video) redirectResult.result;
        }
        // Stored switch: when on, the aweme's own video is used instead of its long videos
        LongVideoMockConfig config = LongVideoMockConfig.INSTANCE;
        PatchProxyResult configResult = PatchProxy.proxy(new Object[0], config, LongVideoMockConfig.patchRedirect, false, 134894);
        boolean useOwnVideo;
        if (configResult.isSupported) {
            useOwnVideo = (Boolean) configResult.result;
        } else {
            // The preference is read on each call, so a changed value applies to the next
            // selection. When nothing is stored, the false default picks the long-video path.
            useOwnVideo = KevaSharedPrefs.getSharedPreferences(AppContextManager.INSTANCE.getApplicationContext(), LongVideoMockConfig.MOCK_TAG, 0)
                    .getBoolean(LongVideoMockConfig.MOCK_KEY, false);
        }
        if (useOwnVideo) {
            if (aweme == null) {
                return null;
            }
            return aweme.getVideo();
        } else if (aweme == null || aweme.getLongVideos() == null) {
            return null;
        } else {
            // Example: a list of three long videos yields the first one's video, while an empty
            // list returns null before get(0) is reached.
            if (aweme.getLongVideos().size() <= 0) {
                return null;
            }
            return aweme.getLongVideos().get(0).getVideo();
        }
    }
}
