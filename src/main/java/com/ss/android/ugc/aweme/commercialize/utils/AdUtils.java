/*
 * Classifies an Aweme by its raw ad data. The live checks go through isAdItem first, so a null
 * Aweme or a null raw ad gives false.
 */
package com.ss.android.ugc.aweme.commercialize.utils;

import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * 广告作品判断
 */
public class AdUtils {
    public static boolean isAdItem(Aweme aweme) {
        return aweme != null && aweme.isAd() && aweme.getAwemeRawAd() != null;
    }

    public static boolean isLiveLinkAd(Aweme aweme) {
        return isAdItem(aweme) && "live_link".equals(aweme.getAwemeRawAd().getType());
    }

    public static boolean isLiveAd(Aweme aweme) {
        return isAdItem(aweme) && "live".equals(aweme.getAwemeRawAd().getType());
    }

    /** DOU+ 推广的普通作品（不是广告位） */
    public static boolean isDouPlusAd(Aweme aweme) {
        // Skips isAd, so an item that is not an ad but carries dou_plus raw ad data still matches.
        return aweme != null && aweme.getAwemeRawAd() != null && "dou_plus".equals(aweme.getAwemeRawAd().getType());
    }
}
