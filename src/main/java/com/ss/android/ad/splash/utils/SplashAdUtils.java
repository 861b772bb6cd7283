/*
 * Maps material keys to files under the app cache's splash_ad folder and gives the local path of a
 * downloaded video, or null.
 */
package com.ss.android.ad.splash.utils;

import android.content.Context;

import com.ss.android.ad.splash.core.SplashCoreManager;
import com.ss.android.ad.splash.core.model.SplashVideoInfo2;

import java.io.File;

public final class SplashAdUtils {

    /**
     * 素材在本地缓存中的文件。
     */
    public static File getCacheFile(Context context, String key) {
        File dir = new File(context.getCacheDir(), "splash_ad");
        dir.mkdirs();
        // The file name is the hex of the key's hashCode, e.g. "abc" hashes to 96354, giving
        // 17862; negative hashes give eight hex digits.
        return new File(dir, Integer.toHexString(key.hashCode()));
    }

    /**
     * 已下载的视频文件路径，没有下载时为 null。
     */
    public static String getVideoFilePath(SplashVideoInfo2 videoInfo) {
        Context context = SplashCoreManager.getInstance().getContext();
        if (videoInfo == null || videoInfo.videoId == null || context == null) {
            return null;
        }
        File file = getCacheFile(context, videoInfo.videoId);
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
