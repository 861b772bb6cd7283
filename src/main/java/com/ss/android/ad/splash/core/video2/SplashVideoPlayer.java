/*
 * MediaPlayer-backed splash player that decodes a file into a VideoItem's surface and runs
 * playback only while marked primary. play() builds a fresh MediaPlayer and prepares it
 * asynchronously; the prepared callback sets the prepared flag, which gates setPrimary, isPlaying
 * and handleCompletion. Surface callbacks attach and detach the display as the surface comes and
 * goes, so playback can be requested before the surface exists.
 */
package com.ss.android.ad.splash.core.video2;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.ss.android.ad.splash.core.SplashSettings;

/**
 * 基于 MediaPlayer 的开屏视频播放器：准备好后当前页（primary）播放，按宿主的静音设置出声，画面输出到视频视图的 Surface。
 */
public class SplashVideoPlayer implements VideoPlayer, SurfaceHolder.Callback {
    private MediaPlayer mediaPlayer;
    private VideoItem videoView;
    private VideoCompletionListener completionListener;
    private boolean primary;
    private boolean prepared;

    public void setVideoView(VideoItem videoView) {
        this.videoView = videoView;
        // Registering as the holder's callback lets surfaceCreated attach the display later if
        // play() ran before the surface was valid.
        videoView.getSurfaceHolder().addCallback(this);
    }

    public void setCompletionListener(VideoCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * 当前页的播放器播放，离开的一页暂停。
     */
    public void setPrimary(boolean primary) {
        this.primary = primary;
        // Before preparation only the flag is stored; the prepared callback reads it and starts
        // playback then.
        if (mediaPlayer != null && prepared) {
            if (primary) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public boolean play(String path, String videoId, int option) {
        // Drops any earlier player so this instance holds one decoder at a time.
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                if (primary) {
                    mp.start();
                }
            });
            // The mute setting is read once here; later changes to it do not affect this playback.
            float volume = SplashSettings.isMute() ? 0F : 1F;
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setOnCompletionListener(mp -> {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            });
            // The display is attached only to a valid surface; otherwise surfaceCreated attaches
            // it once the surface appears.
            if (videoView != null && videoView.getSurfaceHolder().getSurface() != null
                    && videoView.getSurfaceHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(videoView.getSurfaceHolder());
            }
            mediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            // Any setup failure, for example an unreadable path in setDataSource, frees the player
            // and reports false.
            release();
            return false;
        }
    }

    /**
     * 首个视频播完后从头循环，等待用户上滑。
     */
    public void handleCompletion() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
