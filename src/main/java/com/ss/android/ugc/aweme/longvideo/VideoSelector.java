/*
 * Strategy for picking an aweme's Video, with DEFAULT_SELECTOR and LONG_VIDEO_SELECTOR as the
 * shared instances.
 */
package com.ss.android.ugc.aweme.longvideo;

import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.model.Video;

public interface VideoSelector {
    VideoSelector DEFAULT_SELECTOR = DefaultVideoSelector.INSTANCE;
    VideoSelector LONG_VIDEO_SELECTOR = LongVideoSelector.INSTANCE;

    Video getVideo(Aweme aweme);
}
