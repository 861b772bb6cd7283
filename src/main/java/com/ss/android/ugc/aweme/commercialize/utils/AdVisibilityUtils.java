/*
 * Tests one bit of an ad's hide flags. For example, element 3 checks mask 8, and an item that is
 * not an ad gives false.
 */
package com.ss.android.ugc.aweme.commercialize.utils;

import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * 广告要求隐藏的视频元素（3 直播入口）
 */
public class AdVisibilityUtils {
    public static boolean isHidden(Aweme aweme, int element) {
        return AdUtils.isAdItem(aweme) && (aweme.getAwemeRawAd().getHideFlags() & (1 << element)) != 0;
    }
}
