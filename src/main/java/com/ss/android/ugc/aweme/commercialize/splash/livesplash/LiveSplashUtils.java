/*
 * Checks whether an Aweme is an ad whose Aweme type is 101; both public methods give the same
 * result.
 */
package com.ss.android.ugc.aweme.commercialize.splash.livesplash;

import com.ss.android.ugc.aweme.commercialize.utils.AdUtils;
import com.ss.android.ugc.aweme.feed.model.Aweme;

/**
 * 开屏直播广告：广告作品本身是直播间（类型 101）
 */
public class LiveSplashUtils {
    public static boolean isSplashLive(Aweme aweme) {
        return isLiveSplashAweme(aweme);
    }

    public static boolean isLiveSplashAweme(Aweme aweme) {
        return AdUtils.isAdItem(aweme) && aweme.getAwemeType() == 101;
    }
}
