/*
 * Static getters reading the host setting from SplashCoreManager; when no setting is stored, each
 * call reads a fresh SplashSetting, so ints come back 0 and the event extra null.
 */
package com.ss.android.ad.splash.core;

import com.ss.android.ad.splash.core.setting.SplashSetting;

import org.json.JSONObject;

/**
 * 读取宿主通过 setSettings 给出的配置。
 */
public final class SplashSettings {

    private static SplashSetting current() {
        SplashSetting setting = SplashCoreManager.getInstance().setting;
        return setting != null ? setting : new SplashSetting();
    }

    public static int getAdLabelTextId() {
        return current().adLabelTextId;
    }

    public static int getReplayTextId() {
        return current().replayTextId;
    }

    public static int getLoadingIconId() {
        return current().loadingIconId;
    }

    public static int getButtonBackgroundId() {
        return current().buttonBackgroundId;
    }

    public static int getVideoOption() {
        return current().videoOption;
    }

    /**
     * Mute comes from the manager itself, not from the setting, so it has no fallback object.
     */
    public static boolean isMute() {
        return SplashCoreManager.getInstance().mute;
    }

    public static JSONObject getEventExtra() {
        return current().eventExtra;
    }
}
