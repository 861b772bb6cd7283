/*
 * Plays one video splash: the constructor sets up the control views, start() plays
 * model.material.videoPath and posts two main-thread timers, and the first of completion, timeout,
 * skip or ad click reaches end(), which stops timers, releases the player and notifies the
 * EndListener once. cancel() sets the same ended flag without notifying. start() attaches the
 * surface if it is already ready; otherwise onSurfaceCreated does.
 */
package com.ss.android.ad.splash.core.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.ss.android.ad.splash.R;
import com.ss.android.ad.splash.SplashLayoutStyle;
import com.ss.android.ad.splash.SplashModel;

/**
 * 视频开屏的展示：绑定视频控件、播放本地视频、每秒倒计时，结束（播完、跳过、点击）时回调一次；页面关闭时 cancel。
 */
public final class SplashVideoController implements SplashVideoControls.Listener {

    /** 开屏结束回调：skipped 为用户跳过，clicked 为用户点击了广告 */
    public interface EndListener {
        void onEnd(boolean skipped, boolean clicked);
    }

    private final SplashModel model;
    private final EndListener endListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashVideoControls controls;
    private MediaPlayer player;
    private boolean muted;
    /**
     * Set by end() or cancel(); once true, end() returns at once, which keeps onEnd to at most one
     * call.
     */
    private boolean ended;
    private int secondsLeft;
    /**
     * Ends the splash after model.duration even if the video has not completed.
     */
    private final Runnable timeout = () -> end(false, false);
    private final Runnable countdown = this::countDown;

    public SplashVideoController(Context context, View container, SplashModel model, boolean muted,
                                 boolean skippable, SplashLayoutStyle style, EndListener endListener) {
        this.model = model;
        this.muted = muted;
        this.endListener = endListener;
        controls = new SplashVideoControls(context, container);
        controls.listener = this;
        controls.keepSkipHidden = !skippable;
        controls.reset();
        controls.setSurfaceVisibility(View.VISIBLE);
        controls.mainLayout.setVisibility(View.VISIBLE);
        controls.adLabel.setVisibility(View.VISIBLE);
        controls.layoutAdLabel();
        controls.muteIcon.setVisibility(View.VISIBLE);
        // Reads the field, not the constructor parameter, so each tap flips the current state.
        controls.muteIcon.setOnClickListener(v -> setMuted(!this.muted));
        if (skippable) {
            controls.skipContainer.setVisibility(View.VISIBLE);
        }
        controls.durationLabel.setVisibility(View.VISIBLE);
        // Whole seconds, rounded down and at least 1: a duration of 3500 ms shows 3, one of 800 ms
        // shows 1.
        secondsLeft = Math.max(1, model.duration / 1000);
        controls.durationLabel.setText(String.valueOf(secondsLeft));
        if (style == SplashLayoutStyle.FULL_SCREEN) {
            controls.hideBottomBar();
        }
        showMuteState();
    }

    /**
     * 开始播放并开始倒计时；视频无法播放时返回 false。
     */
    public boolean start() {
        player = new MediaPlayer();
        try {
            player.setDataSource(model.material.videoPath);
            // Playback begins only once asynchronous preparation finishes.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> end(false, false));
            // Volume must be applied here, after the player exists; earlier setMuted calls only
            // stored the flag.
            applyVolume();
            // If the surface is not ready yet, onSurfaceCreated attaches it later.
            if (controls.surfaceReady) {
                player.setDisplay(controls.surfaceView.getHolder());
            }
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            return false;
        }
        // Timers start when preparation is requested, not when playback begins.
        handler.postDelayed(timeout, model.duration);
        handler.postDelayed(countdown, 1000);
        return true;
    }

    /**
     * 倒计时每秒减一，直到 1。
     */
    private void countDown() {
        // From 3 the label shows 2 after one second, 1 after two, then stops; ending by timeout is
        // separate.
        if (secondsLeft > 1) {
            secondsLeft--;
            controls.durationLabel.setText(String.valueOf(secondsLeft));
            handler.postDelayed(countdown, 1000);
        }
    }

    /**
     * 展示它的页面关闭时结束：停止计时、释放播放器，不回调。
     */
    public void cancel() {
        ended = true;
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
        showMuteState();
    }

    private void showMuteState() {
        controls.muteIcon.setImageResource(muted ? R.drawable.misc_splash_muted : R.drawable.misc_splash_sound_on);
        controls.muteIcon.setContentDescription(muted ? "muted" : "sound on");
    }

    private void applyVolume() {
        if (player != null) {
            float volume = muted ? 0F : 1F;
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void onSkip() {
        end(true, false);
    }

    @Override
    public void onTouchDown(SplashVideoControls controls, View view, MotionEvent event) {
        // Taps on a non-clickable ad are ignored; the splash keeps playing.
        if (model.clickable) {
            end(false, true);
        }
    }

    @Override
    public void onSurfaceCreated(SplashVideoControls surfaceCtr, SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void onSurfaceChanged(SplashVideoControls surfaceCtr, SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void onSurfaceDestroyed(SplashVideoControls surfaceCtr, SurfaceHolder holder) {
        if (player != null) {
            // Detaches the display so the player no longer draws to the destroyed surface.
            player.setDisplay(null);
        }
    }

    private void end(boolean skipped, boolean clicked) {
        if (ended) {
            return;
        }
        ended = true;
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        endListener.onEnd(skipped, clicked);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            // Nulling lets applyVolume and the surface callbacks skip the released player, and
            // makes a second release a no-op.
            player = null;
        }
    }
}
