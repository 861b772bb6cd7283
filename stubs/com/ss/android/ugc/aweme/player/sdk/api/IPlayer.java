// Stand-in for the video engine's player: decodes nothing; playback time runs on the main looper clock (at the set speed) and the
// player reports preparing, first frame, progress and completion to its listener.
package com.ss.android.ugc.aweme.player.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class IPlayer {
    public interface PlayerListener {
        void onPreparing();

        void onRenderFirstFrame();

        void onProgress(float percent);

        void onCompleted();
    }

    static final long FIRST_FRAME_DELAY_MS = 1000;
    static final long TICK_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerListener listener;
    private long durationMs;
    private long positionMs;
    private long startedAt = -1;
    private boolean firstFrame;
    private float speed = 1f;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void prepare(String url, long durationMs) {
        stop();
        this.durationMs = Math.max(1, durationMs);
        this.positionMs = 0;
        this.firstFrame = false;
        if (listener != null) {
            listener.onPreparing();
        }
    }

    public void play() {
        if (startedAt >= 0) {
            return;
        }
        if (!firstFrame) {
            handler.postDelayed(firstFrameTask, FIRST_FRAME_DELAY_MS);
        } else {
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void pause() {
        handler.removeCallbacks(firstFrameTask);
        handler.removeCallbacks(tick);
        if (startedAt >= 0) {
            positionMs += (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
            startedAt = -1;
        }
    }

    public void stop() {
        pause();
        positionMs = 0;
    }

    public void seekTo(int positionMs) {
        this.positionMs = Math.max(0, Math.min(positionMs, durationMs));
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    /** Playback speed (1 = normal); the position runs this many times as fast as the clock from now on. */
    public void setSpeed(float speed) {
        if (startedAt >= 0) {
            positionMs = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
    }

    public long getCurrentPosition() {
        long now = startedAt >= 0 ? positionMs + (long) ((SystemClock.uptimeMillis() - startedAt) * speed) : positionMs;
        return Math.min(now, durationMs);
    }

    public long getDuration() {
        return durationMs;
    }

    public boolean isPlaying() {
        return startedAt >= 0;
    }

    private final Runnable firstFrameTask = () -> {
        firstFrame = true;
        if (listener != null) {
            listener.onRenderFirstFrame();
        }
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(this.tick, TICK_MS);
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long position = getCurrentPosition();
            if (listener != null) {
                listener.onProgress(position * 100f / durationMs);
            }
            if (position >= durationMs) {
                startedAt = -1;
                positionMs = 0;
                if (listener != null) {
                    listener.onCompleted();
                }
                play();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };
}
