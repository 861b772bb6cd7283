package com.ss.android.ugc.aweme.ar;

import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * 埋点里用到的作品字段
 */
public class AwemeUtils {
    public static String getGroupId(Aweme aweme) {
        return aweme == null || aweme.getAid() == null ? "" : aweme.getAid();
    }

    public static String getAuthorId(Aweme aweme) {
        return aweme == null ? "" : aweme.getAuthorUid();
    }
}
