/*
 * Volume key listener for VideoProgressBarView. After patch hooks on the listener and then the
 * view, it ignores non-volume keys and logs each volume press. When shouldHandleVolumeKey allows,
 * it posts a VolumeAdjustEvent marked handled, hides the animation view, changes the volume itself
 * and consumes the key. Otherwise it logs the fallback and returns false, leaving the key to
 * normal handling.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.base.activity.KeyEventListener;
import com.ss.android.ugc.aweme.feed.ui.seekbar.VolumeAdjustEvent;
import com.ss.android.ugc.aweme.framework.log.AppLog;
import com.ss.android.ugc.aweme.utils.EventBusHelper;

public final class VideoProgressVolumeKeyHandler implements KeyEventListener {
  public static ChangeQuickRedirect patchRedirect;
  private final VideoProgressBarView progressBarView;
  VideoProgressVolumeKeyHandler(VideoProgressBarView progressBarView) {
    this.progressBarView = progressBarView;
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, patchRedirect, false, 105811);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    VideoProgressBarView progressBarView = this.progressBarView;
    // The view's hook is consulted only if the listener's own hook declined.
    PatchProxyResult viewResult = PatchProxy.proxy(new Object[]{keyCode, event}, progressBarView,
        VideoProgressBarView.patchRedirect, false, 105846);
    if (viewResult.isSupported) {
      return (Boolean) viewResult.result;
    }
    if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
      return false;
    }
    AppLog.log(4, "VoiceAdjust", "handle voice");
    if (progressBarView.shouldHandleVolumeKey()) {
      VolumeAdjustEvent adjustEvent = new VolumeAdjustEvent(progressBarView.volumeEventHost,
          progressBarView.volumeEventData, progressBarView.volumeEventTag, keyCode, event);
      // The event goes out with handled set to true, whereas the V0 key handler posts its event
      // without setting it.
      adjustEvent.handled = true;
      EventBusHelper.post(adjustEvent);
      if (progressBarView.animationView != null) {
        // Zero alpha hides the animation view while leaving its visibility unchanged.
        progressBarView.animationView.setAlpha(0.0F);
      }
      // Volume down lowers the volume; otherwise the key is volume up and raises it, and both
      // paths return true.
      if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
        progressBarView.decreaseVolume();
        return true;
      }
      progressBarView.increaseVolume();
      return true;
    }
    AppLog.log(4, "VoiceAdjust", "use system voice");
    return false;
  }
}
