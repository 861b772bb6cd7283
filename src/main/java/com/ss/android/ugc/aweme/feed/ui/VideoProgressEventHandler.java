/*
 * Applies one widget event to a VideoProgressBarView. Built with an event name and its
 * WidgetEvent, run() switches on the name to start, stop or reset progress updates, show or hide
 * loading, and track page state. Two flags carry state between events. pageSelected is set on
 * selection and cleared on unselection; firstFrameRendered is set by the first frame and cleared
 * on unselection. The delayed loading check and the stopPlayAnimation guard therefore depend on
 * the order in which these events arrive. Names not listed in the switch do nothing.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent;
import com.ss.android.ugc.aweme.feed.event.StoryEvent;

public final class VideoProgressEventHandler implements Runnable {
  public static ChangeQuickRedirect patchRedirect;
  private final String eventName;
  private final VideoProgressBarView progressBarView;
  private final WidgetEvent stateProvider;
  VideoProgressEventHandler(VideoProgressBarView progressBarView,
      String eventName,
      WidgetEvent stateProvider) {
    this.progressBarView = progressBarView;
    this.eventName = eventName;
    this.stateProvider = stateProvider;
  }

  @Override
  public final void run() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 105812).isSupported) {
      return;
    }
    VideoProgressBarView progressBarView = this.progressBarView;
    String eventName = this.eventName;
    WidgetEvent stateProvider = this.stateProvider;
    if (PatchProxy.proxy(new Object[]{
        eventName, stateProvider
    }, progressBarView, VideoProgressBarView.patchRedirect, false, 105842).isSupported) {
      return;
    }
    // A String switch throws NullPointerException when eventName is null.
    switch (eventName) {
      case "load_progress_bar":
        // The data is unboxed as Boolean, so it must be non-null: true asks for loading, false
        // hides it.
        if ((Boolean) stateProvider.getData()) {
          if (!PatchProxy.proxy(new Object[0], progressBarView, VideoProgressBarView.patchRedirect, false, 105834).isSupported) {
            // loadingRequested is set even when loadingView is null or the start is deferred.
            progressBarView.loadingRequested = true;
            if (progressBarView.loadingView != null) {
              // Wait for the first frame before showing the loading animation
              if (progressBarView.delayLoading && !progressBarView.firstFrameRendered) {
                // Removing before posting leaves at most one pending showLoadingRunnable, so
                // repeated requests restart the delay instead of stacking.
                progressBarView.loadingView.removeCallbacks(progressBarView.showLoadingRunnable);
                progressBarView.loadingView.postDelayed(progressBarView.showLoadingRunnable,
                    progressBarView.loadingDelayMillis);
                return;
              }
              progressBarView.loadingView.startLoadingAnim();
            }
          }
          return;
        }
        progressBarView.hideLoading();
        break;
      case "video_on_resume_play":
        progressBarView.startProgressUpdate();
        break;
      case "holder_on_pause":
        progressBarView.stopProgressUpdate();
        break;
      case "on_page_selected":
        progressBarView.pageSelected = true;
        // Progress is reset before updates restart, so the bar begins from zero for the newly
        // selected page.
        progressBarView.resetProgress();
        progressBarView.startProgressUpdate();
        progressBarView.updateVisibility();
        break;
      case "on_page_unselected":
        progressBarView.pageSelected = false;
        // Clearing firstFrameRendered makes the next loading request wait again when delayLoading
        // is set.
        progressBarView.firstFrameRendered = false;
        progressBarView.stopProgressUpdate();
        progressBarView.updateVisibility();
        progressBarView.hideLoading();
        break;
      case "stopPlayAnimation":
        // Animations are stopped only while the page is unselected; on the selected page this
        // event has no effect.
        if (!progressBarView.pageSelected) {
          if (!PatchProxy.proxy(new Object[0], progressBarView, VideoProgressBarView.patchRedirect, false, 105822).isSupported) {
            if (!PatchProxy.proxy(new Object[0], progressBarView, VideoProgressBarView.patchRedirect, false, 105843).isSupported
                && progressBarView.animationView != null) {
              progressBarView.animationView.stopAnimation();
              progressBarView.animationView.clearAnimation();
              // INVISIBLE hides the animation view but keeps its layout space.
              progressBarView.animationView.setVisibility(View.INVISIBLE);
            }
            if (!PatchProxy.proxy(new Object[0], progressBarView, VideoProgressBarView.patchRedirect, false, 105826).isSupported
                && progressBarView.loadingView != null) {
              progressBarView.loadingView.clearAnimation();
              progressBarView.loadingView.stopLoadingAnim();
            }
          }
        }
        break;
      case "key_story_event":
        // The data must be a StoryEvent; its action repeats the selection logic above, and any
        // other action does nothing.
        StoryEvent storyEvent = (StoryEvent) stateProvider.getData();
        if (TextUtils.equals(storyEvent.action, "on_page_selected")) {
          progressBarView.pageSelected = true;
          progressBarView.resetProgress();
          progressBarView.startProgressUpdate();
          progressBarView.updateVisibility();
        } else if (TextUtils.equals(storyEvent.action, "on_page_unselected")) {
          progressBarView.pageSelected = false;
          progressBarView.firstFrameRendered = false;
          progressBarView.stopProgressUpdate();
          progressBarView.updateVisibility();
          // Unlike the plain on_page_unselected case, the story path only clears the loading
          // animation and does not call hideLoading.
          if (progressBarView.loadingView != null) {
            progressBarView.loadingView.clearAnimation();
          }
        }
        break;
      case "video_on_render_first_frame":
        // Once the first frame is marked, later loading requests start the animation at once
        // instead of being deferred.
        progressBarView.firstFrameRendered = true;
        progressBarView.startProgressUpdate();
        break;
    }
  }
}
