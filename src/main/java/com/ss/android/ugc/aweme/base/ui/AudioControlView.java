/*
 * Volume bar overlay. While attached, it listens on the event bus for VolumeAdjustEvent. It reads
 * the music stream level as a 0..1 fraction on a background thread, then on the UI thread draws a
 * white bar covering that fraction of its width. Each event restarts the hide timer, so repeated
 * presses keep the bar visible.
 */
package com.ss.android.ugc.aweme.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.ugc.aweme.feed.ui.seekbar.VolumeAdjustEvent;
import com.ss.android.ugc.aweme.utils.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;

import bolts.Task;

/**
 * 音量键调音量时顶部出现的音量条：读当前音量（后台），显示 1.5 秒后隐藏
 */
public class AudioControlView extends View {
    /** 读取要显示的音量比例 */
    public interface AudioControlCallback {
        /**
         * The lambda below returns a boxed Float through this Object, and the continuation casts
         * it back.
         */
        Object execute();
    }

    static final long SHOW_MILLIS = 1500;
    private final Paint paint = new Paint();
    private float level;
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the pending hide.
     */
    private final Runnable hide = () -> setVisibility(GONE);

    public AudioControlView(Context context) {
        this(context, null);
    }

    public AudioControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means a view that is not in a window
        // receives no events.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusHelper.unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onVolumeAdjust(VolumeAdjustEvent event) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        Task.call(new AudioControlCallable(() -> {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Returns 0 when max is 0, avoiding a division by zero; for example, volume 7 of max
            // 15 gives about 0.47.
            return max == 0 ? 0f : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
        }), Task.BACKGROUND_EXECUTOR).continueWith(task -> {
            // A failed read is dropped silently and the bar keeps its previous state.
            if (!task.isFaulted()) {
                show((Float) task.getResult());
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    void show(float level) {
        this.level = level;
        setVisibility(VISIBLE);
        invalidate();
        // Cancels the pending hide before posting a new one, so the 1500 ms count restarts from
        // the latest event.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MILLIS);
    }

    public float getLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills from the left edge; level 0.5 on a 600 px wide view draws 300 px.
        canvas.drawRect(0, 0, getWidth() * level, getHeight(), paint);
    }
}
