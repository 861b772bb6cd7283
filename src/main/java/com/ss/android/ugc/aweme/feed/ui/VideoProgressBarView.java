/*
 * Runs the progress bar at the bottom of a feed video. registerObservers subscribes this view to
 * playback and page events on the DataCenter. onEvent draws video_progress directly and queues
 * every other event to VideoProgressEventHandler through WidgetCoreHub. The flags pageSelected,
 * loadingRequested, firstFrameRendered and updatingProgress decide whether progress is drawn,
 * whether the delayed loading animation may start, and whether the bar claims the volume keys.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent;
import com.ss.android.ugc.aweme.base.activity.KeyEventListener;
import com.ss.android.ugc.aweme.base.ui.AnimationImageView;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetCoreHub;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetTask;
import com.ss.android.ugc.aweme.feed.ui.seekbar.LoadingLineView;
import com.ss.android.ugc.aweme.main.MainActivity;

/**
 * 视频底部的进度条：选中后随播放更新进度；首帧前请求的加载动画延迟 loadingDelayMillis 再出现；
 * 选中的视频处理音量键
 */
public class VideoProgressBarView extends AsyncBaseVideoItemView {
    public static ChangeQuickRedirect patchRedirect;

    SeekBar seekBar;
    LoadingLineView loadingView;
    AnimationImageView animationView;
    Activity activity;
    boolean loadingRequested;
    boolean delayLoading = true;
    boolean firstFrameRendered;
    boolean pageSelected;
    boolean updatingProgress;
    /**
     * This is the delay before showLoadingRunnable may start the loading animation.
     */
    long loadingDelayMillis = 250L;
    Object volumeEventHost;
    Object volumeEventData;
    Object volumeEventTag;
    /**
     * A single instance is kept so that removeCallbacks in hideLoading can find and cancel the
     * pending run.
     */
    final Runnable showLoadingRunnable = this::showLoading;
    /**
     * The same handler object is added and removed in updateVisibility, so each removal matches an
     * earlier add.
     */
    KeyEventListener volumeKeyHandler = new VideoProgressVolumeKeyHandler(this);

    public VideoProgressBarView(View rootView) {
        super(rootView);
    }

    @Override
    public void initView(View view) {
        seekBar = view.findViewById(R.id.feed_progress);
        loadingView = view.findViewById(R.id.feed_loading);
        animationView = view.findViewById(R.id.feed_progress_anim);
        // A context that is not an Activity leaves activity null, which also turns off the
        // volume-key hookup in updateVisibility.
        activity = mContext instanceof Activity ? (Activity) mContext : null;
        volumeEventHost = activity;
        volumeEventTag = "feed";
        // Progress uses a 0..100 scale. onEvent rounds the incoming float, so 42.6 becomes 43.
        seekBar.setMax(100);
    }

    @Override
    public void registerObservers(DataCenter dataCenter) {
        // With no DataCenter the view receives no events at all.
        if (dataCenter == null) {
            return;
        }
        dataCenter.observe("load_progress_bar", this)
                .observe("video_on_resume_play", this)
                .observe("holder_on_pause", this)
                .observe("on_page_selected", this)
                .observe("on_page_unselected", this)
                .observe("stopPlayAnimation", this)
                .observe("video_on_render_first_frame", this)
                .observe("video_progress", this);
    }

    @Override
    public void onEvent(WidgetEvent event) {
        if (event == null) {
            return;
        }
        // video_progress is handled inline rather than queued as a task. It is dropped unless
        // updatingProgress is set.
        if ("video_progress".equals(event.key)) {
            if (updatingProgress) {
                // The event data must be a Float, or the cast fails.
                seekBar.setProgress(Math.round((Float) event.getData()));
            }
            return;
        }
        WidgetCoreHub.INSTANCE.submit(new WidgetTask(false, new VideoProgressEventHandler(this, event.key, event)));
    }

    private void showLoading() {
        // The conditions are checked when the run fires, not when it is posted. If hideLoading or
        // the first frame came first, the delayed run does nothing.
        if (loadingRequested && !firstFrameRendered && loadingView != null) {
            loadingView.startLoadingAnim();
        }
    }

    void hideLoading() {
        // Clearing the request also disarms a run that is already on its way out of the queue,
        // since showLoading rechecks the flag.
        loadingRequested = false;
        if (loadingView != null) {
            loadingView.removeCallbacks(showLoadingRunnable);
            loadingView.stopLoadingAnim();
        }
    }

    void startProgressUpdate() {
        // Progress drawing turns on only while the page is selected. Calling this on an unselected
        // page leaves it off.
        updatingProgress = pageSelected;
    }

    void stopProgressUpdate() {
        updatingProgress = false;
    }

    void resetProgress() {
        seekBar.setProgress(0);
    }

    void updateVisibility() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout when the page is not
        // selected.
        seekBar.setVisibility(pageSelected ? View.VISIBLE : View.INVISIBLE);
        // Only the selected page's handler is registered with MainActivity, so volume keys reach
        // just that video.
        if (activity instanceof MainActivity) {
            if (pageSelected) {
                ((MainActivity) activity).addKeyEventListener(volumeKeyHandler);
            } else {
                ((MainActivity) activity).removeKeyEventListener(volumeKeyHandler);
            }
        }
    }

    boolean shouldHandleVolumeKey() {
        return pageSelected;
    }

    void increaseVolume() {
        adjustVolume(AudioManager.ADJUST_RAISE);
    }

    void decreaseVolume() {
        adjustVolume(AudioManager.ADJUST_LOWER);
    }

    private void adjustVolume(int direction) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Moves the music stream one step and shows the system volume UI. Nothing happens if
            // the audio service is unavailable.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
        }
    }
}
