/*
 * Splash material: image URL, video info, and local paths for the downloaded image and video.
 */
package com.ss.android.ad.splash.core.model;

import com.ss.android.ad.splash.core.video.SplashVideoInfo;

/**
 * 开屏素材：图片或视频，以及下载到本地的文件。
 */
public final class SplashMaterial {
    public String imageUrl;
    public String imagePath;
    public SplashVideoInfo videoInfo;
    public String videoPath;
}
