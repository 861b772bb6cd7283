/*
 * A progress bar variant that also observes "key_story_event". It sends every event except
 * video_progress to VideoProgressV0EventHandler instead of the base handler. video_progress still
 * goes through the base onEvent, so it is drawn inline under the same updatingProgress check.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.view.View;

import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetCoreHub;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetTask;

/**
 * 进度条 V0：事件交给 VideoProgressV0EventHandler（加载动画固定延迟 250ms），也跟随故事组的页面事件
 */
public class VideoProgressBarViewV0 extends VideoProgressBarView {

    public VideoProgressBarViewV0(View rootView) {
        super(rootView);
    }

    @Override
    public void registerObservers(DataCenter dataCenter) {
        super.registerObservers(dataCenter);
        if (dataCenter != null) {
            // The extra key is registered only when a DataCenter exists, matching the base
            // method's null check.
            dataCenter.observe("key_story_event", this);
        }
    }

    @Override
    public void onEvent(WidgetEvent event) {
        if (event == null) {
            return;
        }
        if ("video_progress".equals(event.key)) {
            super.onEvent(event);
            return;
        }
        WidgetCoreHub.INSTANCE.submit(new WidgetTask(false, new VideoProgressV0EventHandler(this, event.key, event)));
    }
}
