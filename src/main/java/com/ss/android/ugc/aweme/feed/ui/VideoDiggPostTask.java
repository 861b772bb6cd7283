/*
 * Second stage of a digg, submitted by VideoDiggTask through WidgetCoreHub. It marks the digg in
 * the view's data center and sends the digg log with the parameters gathered in the first stage.
 * It then either resets the icon or plays the digg animation, depending on the icon's TAG_KEY tag.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.utils.DiggUtils;
import com.ss.android.ugc.aweme.festival.christmas.ChristmasUtils;

import java.util.Map;

public final class VideoDiggPostTask implements Runnable {
  public static ChangeQuickRedirect patchRedirect;
  private final Aweme aweme;
  private final Map extraParams;
  private final VideoDiggView diggView;
  VideoDiggPostTask(VideoDiggView diggView, Aweme aweme, Map extraParams) {
    this.diggView = diggView;
    this.aweme = aweme;
    this.extraParams = extraParams;
  }

  @Override
  public final void run() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 105417).isSupported) {
      return;
    }VideoDiggView diggView = this.diggView;
    Aweme aweme = this.aweme;
    Map extraParams = this.extraParams;
    if (PatchProxy.proxy(new Object[]{aweme, extraParams}, diggView, VideoDiggView.patchRedirect, false, 105432).isSupported) {
      return;
    }
    // Writes the same video_digg value of 5 that VideoDiggTask stored before submitting this task.
    diggView.mDataCenter.put("video_digg", Integer.valueOf(5));
    // extraParams is the map that putDiggParams filled in VideoDiggTask, so the log carries those
    // parameters; the true flag matches the one passed there.
    diggView.sendDiggLog(true, aweme, extraParams);
    // The tag under ChristmasUtils.TAG_KEY decides the outcome: a missing or false tag resets the
    // icon, and true plays the digg animation. A patch may supply this boolean instead.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], diggView, VideoDiggView.patchRedirect, false, 105459);
    // A present tag is cast straight to Boolean, so whatever sets TAG_KEY must store a Boolean.
    if (!(result.isSupported ? (Boolean) result.result : (diggView.diggIcon.getTag(ChristmasUtils.TAG_KEY) == null ? false : (Boolean) diggView.diggIcon.getTag(ChristmasUtils.TAG_KEY)))) {
      diggView.diggIcon.resetDiggIcon();
      return;
    }
    DiggUtils.playDiggAnimation(diggView.diggIcon);
  }
}
