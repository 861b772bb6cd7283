/*
 * Applies one widget event to a VideoProgressBarViewV0, keeping the same flow as the non-V0
 * handler. run() switches on the event name to drive progress updates, loading display and page
 * state. It updates two flags that persist between events: pageSelected and firstFrameRendered.
 * Selection sets pageSelected, the first rendered frame sets firstFrameRendered, and unselection
 * clears both. Whether loading is deferred, and whether stopPlayAnimation acts, depends on how
 * these events were ordered. Unlisted names are ignored.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent;
import com.ss.android.ugc.aweme.feed.event.StoryEvent;

public final class VideoProgressV0EventHandler implements Runnable {
  public static ChangeQuickRedirect patchRedirect;
  private final String eventName;
  private final VideoProgressBarViewV0 progressBarViewV0;
  private final WidgetEvent stateProvider;
  VideoProgressV0EventHandler(VideoProgressBarViewV0 progressBarViewV0, String eventName,
      WidgetEvent stateProvider) {
    this.progressBarViewV0 = progressBarViewV0;
    this.eventName = eventName;
    this.stateProvider = stateProvider;
  }

  @Override
  public final void run() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 105850).isSupported) {
      return;
    }
    VideoProgressBarViewV0 progressBarViewV0 = this.progressBarViewV0;
    String eventName = this.eventName;
    WidgetEvent stateProvider = this.stateProvider;
    if (PatchProxy.proxy(new Object[]{
        eventName, stateProvider
    }, progressBarViewV0,
        VideoProgressBarViewV0.patchRedirect, false, 105864).isSupported) {
      return;
    }
    // A null eventName makes this String switch throw NullPointerException.
    switch (eventName) {
      case "load_progress_bar":
        // Unboxing requires non-null Boolean data: true requests loading, false hides it.
        if ((Boolean) stateProvider.getData()) {
          if (!PatchProxy.proxy(new Object[0], progressBarViewV0, VideoProgressBarViewV0.patchRedirect, false, 105872).isSupported) {
            // The request flag is recorded even if there is no loading view or the start is
            // deferred.
            progressBarViewV0.loadingRequested = true;
            if (progressBarViewV0.loadingView != null) {
              // Wait for the first frame before showing the loading animation
              if (progressBarViewV0.delayLoading && !progressBarViewV0.firstFrameRendered) {
                // Cancelling any pending showLoadingRunnable first means repeated requests restart
                // one delay rather than queue several.
                progressBarViewV0.loadingView.removeCallbacks(progressBarViewV0.showLoadingRunnable);
                // The delay here is fixed at 250 ms, where VideoProgressBarView reads it from
                // loadingDelayMillis.
                progressBarViewV0.loadingView.postDelayed(progressBarViewV0.showLoadingRunnable, 250L);
                return;
              }
              progressBarViewV0.loadingView.startLoadingAnim();
            }
          }
          return;
        }
        progressBarViewV0.hideLoading();
        break;
      case "video_on_resume_play":
        progressBarViewV0.startProgressUpdate();
        break;
      case "holder_on_pause":
        progressBarViewV0.stopProgressUpdate();
        break;
      case "on_page_selected":
        progressBarViewV0.pageSelected = true;
        // Resetting before restarting updates makes the bar start from zero for the newly selected
        // page.
        progressBarViewV0.resetProgress();
        progressBarViewV0.startProgressUpdate();
        progressBarViewV0.updateVisibility();
        break;
      case "on_page_unselected":
        progressBarViewV0.pageSelected = false;
        // With firstFrameRendered cleared, the next loading request is deferred again if
        // delayLoading is set.
        progressBarViewV0.firstFrameRendered = false;
        progressBarViewV0.stopProgressUpdate();
        progressBarViewV0.updateVisibility();
        progressBarViewV0.hideLoading();
        break;
      case "stopPlayAnimation":
        // The animation and loading views are stopped only for an unselected page.
        if (!progressBarViewV0.pageSelected) {
          if (!PatchProxy.proxy(new Object[0], progressBarViewV0, VideoProgressBarViewV0.patchRedirect, false, 105859).isSupported) {
            if (!PatchProxy.proxy(new Object[0], progressBarViewV0, VideoProgressBarViewV0.patchRedirect, false, 105880).isSupported
                && progressBarViewV0.animationView != null) {
              progressBarViewV0.animationView.stopAnimation();
              progressBarViewV0.animationView.clearAnimation();
              // INVISIBLE keeps the view's layout space while hiding it.
              progressBarViewV0.animationView.setVisibility(View.INVISIBLE);
            }
            if (!PatchProxy.proxy(new Object[0], progressBarViewV0, VideoProgressBarViewV0.patchRedirect, false, 105863).isSupported
                && progressBarViewV0.loadingView != null) {
              progressBarViewV0.loadingView.clearAnimation();
              progressBarViewV0.loadingView.stopLoadingAnim();
            }
          }
        }
        break;
      case "key_story_event":
        // The data is cast to StoryEvent; its selected and unselected actions mirror the cases
        // above, and other actions are ignored.
        StoryEvent storyEvent = (StoryEvent) stateProvider.getData();
        if (TextUtils.equals(storyEvent.action, "on_page_selected")) {
          progressBarViewV0.pageSelected = true;
          progressBarViewV0.resetProgress();
          progressBarViewV0.startProgressUpdate();
          progressBarViewV0.updateVisibility();
        } else if (TextUtils.equals(storyEvent.action, "on_page_unselected")) {
          progressBarViewV0.pageSelected = false;
          progressBarViewV0.firstFrameRendered = false;
          progressBarViewV0.stopProgressUpdate();
          progressBarViewV0.updateVisibility();
          // This path clears only the loading animation and skips hideLoading, unlike
          // on_page_unselected.
          if (progressBarViewV0.loadingView != null) {
            progressBarViewV0.loadingView.clearAnimation();
          }
        }
        break;
      case "video_on_render_first_frame":
        // Setting the flag lets subsequent loading requests start immediately rather than after
        // the delay.
        progressBarViewV0.firstFrameRendered = true;
        progressBarViewV0.startProgressUpdate();
        break;
    }
  }
}
