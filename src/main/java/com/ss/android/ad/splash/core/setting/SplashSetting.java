/*
 * Host-supplied resource IDs, video option and event extra; unset fields keep Java defaults, 0 and
 * null.
 */
package com.ss.android.ad.splash.core.setting;

import org.json.JSONObject;

/**
 * 宿主给开屏的资源与播放配置，0 表示使用默认资源。
 */
public final class SplashSetting {
    public int adLabelTextId;
    public int replayTextId;
    public int loadingIconId;
    public int buttonBackgroundId;
    public int videoOption;
    public JSONObject eventExtra;
}
