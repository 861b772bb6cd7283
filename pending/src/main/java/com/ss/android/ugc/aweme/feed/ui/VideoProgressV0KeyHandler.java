/*
 * Turns volume key presses into in-app volume changes for the V0 progress bar view, but only when
 * the player is in a feed-like context. onKeyDown gives patches on the handler and then on the
 * view a chance to answer. Otherwise, for volume up or down, it decides whether to take the key.
 * If it does, it posts a VolumeAdjustEvent, hides the animation view and steps the volume,
 * returning true. Any other key, and any volume key the checks reject, returns false.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.UserAccountHelper;
import com.ss.android.ugc.aweme.base.activity.KeyEventListener;
import com.ss.android.ugc.aweme.detail.ui.DetailActivity;
import com.ss.android.ugc.aweme.feed.ui.seekbar.VolumeAdjustEvent;
import com.ss.android.ugc.aweme.homepage.api.interaction.ScrollSwitchStateManager;
import com.ss.android.ugc.aweme.main.BaseTabChangeManager;
import com.ss.android.ugc.aweme.main.MainPageActivity;
import com.ss.android.ugc.aweme.main.MainPageFragment;
import com.ss.android.ugc.aweme.main.TabChangeManager;
import com.ss.android.ugc.aweme.utils.EventBusHelper;

public final class VideoProgressV0KeyHandler implements KeyEventListener {
  public static ChangeQuickRedirect patchRedirect;
  private final VideoProgressBarViewV0 progressBarViewV0;
  VideoProgressV0KeyHandler(VideoProgressBarViewV0 progressBarViewV0) {
    this.progressBarViewV0 = progressBarViewV0;
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, patchRedirect, false, 105849);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // Next comes the view's own patch hook, so a patch on either the handler or the view can
    // replace the whole behaviour.
    VideoProgressBarViewV0 progressBarViewV0 = this.progressBarViewV0;
    PatchProxyResult viewResult = PatchProxy.proxy(new Object[]{keyCode, event}, progressBarViewV0,
        VideoProgressBarViewV0.patchRedirect, false, 105882);
    if (viewResult.isSupported) {
      return (Boolean) viewResult.result;
    }
    // Only the two volume keys get past here; every other key code reaches the final return false.
    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      PatchProxyResult checkResult = PatchProxy.proxy(new Object[0], progressBarViewV0,
          VideoProgressBarViewV0.patchRedirect, false, 105871);
      boolean handleVolume;
      if (checkResult.isSupported) {
        handleVolume = (Boolean) checkResult.result;
      } else if (progressBarViewV0.volumeKeyBlocker == null || !progressBarViewV0.volumeKeyBlocker.isBlocking()) {
        // Main feed case: a MainPageActivity whose current scroll page is page_feed, and whose
        // current fragment is a MainPageFragment showing either the feed or the sub-feed.
        boolean inMainFeed = progressBarViewV0.activity instanceof MainPageActivity
            && ScrollSwitchStateManager.get((FragmentActivity) progressBarViewV0.activity).isCurrentPage("page_feed")
            && ((MainPageActivity) progressBarViewV0.activity).getCurFragment() instanceof MainPageFragment
            && (((MainPageFragment) ((MainPageActivity) progressBarViewV0.activity).getCurFragment()).isFeedVisible()
                || ((MainPageFragment) ((MainPageActivity) progressBarViewV0.activity).getCurFragment()).isSubFeedVisible());
        // Detail case: the activity is the DetailActivity, plus the feed page being current.
        boolean inDetail = progressBarViewV0.activity instanceof DetailActivity
            && ScrollSwitchStateManager.get((FragmentActivity) progressBarViewV0.activity).isCurrentPage("page_feed");
        // Follow tab case: a MainPageActivity where the account helper is enabled and the tab
        // manager's current tab equals FOLLOW; page_feed is not checked here.
        boolean inFollowTab = progressBarViewV0.activity instanceof MainPageActivity
            && UserAccountHelper.inst().isEnabled()
            && TextUtils.equals(((BaseTabChangeManager) (Object) TabChangeManager.get(
                (FragmentActivity) progressBarViewV0.activity)).currentTab, "FOLLOW");
        handleVolume = inMainFeed || inDetail || inFollowTab;
      } else {
        handleVolume = false;
      }
      if (handleVolume) {
        EventBusHelper.post(new VolumeAdjustEvent(progressBarViewV0.volumeEventHost, progressBarViewV0.volumeEventData,
            progressBarViewV0.volumeEventTag, keyCode, event));
        if (progressBarViewV0.animationView != null) {
          progressBarViewV0.animationView.setAlpha(0.0F);
        }
        // Volume down lowers the volume; any key reaching the fall-through must be volume up and
        // raises it. Both paths consume the key.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
          progressBarViewV0.decreaseVolume();
          return true;
        }
        progressBarViewV0.increaseVolume();
        return true;
      }
    }
    return false;
  }
}
