/*
 * First stage of a digg: marks video_digg in the view's data center and collects digg parameters
 * into a fresh map. It then hands logging and the icon update to a VideoDiggPostTask submitted
 * through WidgetCoreHub.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetCoreHub;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetTask;
import com.ss.android.ugc.aweme.feed.model.Aweme;

import java.util.HashMap;
import java.util.Map;

public final class VideoDiggTask implements Runnable {
  public static ChangeQuickRedirect patchRedirect;
  private final Aweme aweme;
  private final VideoDiggView diggView;
  VideoDiggTask(VideoDiggView diggView, Aweme aweme) {
    this.diggView = diggView;
    this.aweme = aweme;
  }

  @Override
  public final void run() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 105416).isSupported) {
      return;
    }VideoDiggView diggView = this.diggView;
    Aweme aweme = this.aweme;
    if (PatchProxy.proxy(new Object[]{aweme}, diggView, VideoDiggView.patchRedirect, false, 105437).isSupported) {
      return;
    }
    diggView.mDataCenter.put("video_digg", Integer.valueOf(5));
    // Each run gets its own new map, which putDiggParams fills and the posted task then logs, so
    // separate diggs never share parameters.
    Map extraParams = new HashMap();
    diggView.putDiggParams(true, aweme, extraParams);
    // The WidgetTask gets false as its first argument; the post task repeats the video_digg write
    // before it logs.
    WidgetCoreHub.INSTANCE.submit(new WidgetTask(false, new VideoDiggPostTask(diggView, aweme, extraParams)));
  }
}
