/*
 * Contract for starting playback from a file path and freeing the player; play reports success.
 */
package com.ss.android.ad.splash.core.video2;

/**
 * 开屏视频播放器。
 */
public interface VideoPlayer {
    boolean play(String path, String videoId, int option);

    void release();
}
