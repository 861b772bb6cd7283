/*
 * Gives a player the SurfaceHolder of the view that shows its video.
 */
package com.ss.android.ad.splash.core.video2;

import android.view.SurfaceHolder;

/**
 * 承载视频画面的视图。
 */
public interface VideoItem {
    SurfaceHolder getSurfaceHolder();
}
