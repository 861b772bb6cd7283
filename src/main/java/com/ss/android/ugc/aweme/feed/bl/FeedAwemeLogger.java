/*
 * Logs "open aweme" followed by the video's id, under the tag FeedAwemeLogger at level 4.
 */
package com.ss.android.ugc.aweme.feed.bl;

import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.framework.log.AppLog;

/**
 * 打开的视频记一笔日志
 */
public class FeedAwemeLogger {
    public static void log(Aweme aweme) {
        AppLog.log(4, "FeedAwemeLogger", "open aweme " + aweme.getAid());
    }
}
