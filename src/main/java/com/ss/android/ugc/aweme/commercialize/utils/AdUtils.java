package com.ss.android.ugc.aweme.commercialize.utils;

import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * 广告作品判断
 */
public class AdUtils {
    public static boolean isAdItem(Aweme aweme) {
        return aweme != null && aweme.isAd() && aweme.getAwemeRawAd() != null;
    }
}
