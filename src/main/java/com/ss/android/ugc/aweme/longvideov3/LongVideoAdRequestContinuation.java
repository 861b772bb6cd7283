/*
 * Handles the finished ad request task for LongVideoAdDelegate by writing the outcome into the
 * delegate's fields. Three cases mark adRequestFailed and post action_video_ad_request_failed to
 * eventCenter: a faulted task, a null result or null data, and an empty video list. On success the
 * ad videos are numbered and the first becomes currentAdVideo. The player widget is then created
 * or rebound, and a new ad widget from the commercialize ad service replaces any previous one.
 * Unless redirected, it returns null.
 */
package com.ss.android.ugc.aweme.longvideov3;

import bolts.Continuation;
import bolts.Task;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.commercialize_ad_api.service.ICommercializeAdService;
import com.ss.android.ugc.aweme.commercialize_x.service.CommercializeAdServiceImpl;
import com.ss.android.ugc.aweme.feed.model.Video;
import com.ss.android.ugc.aweme.longvideo.LongVideoAdParams;
import com.ss.android.ugc.aweme.longvideo.LongVideoAdResponse;
import com.ss.android.ugc.aweme.longvideo.LongVideoItem;
import com.ss.android.ugc.aweme.longvideov3.widget.VideoAdPlayerWidget;
import com.ss.android.ugc.aweme.utils.VideoUrlUtils;

import java.util.List;

public final class LongVideoAdRequestContinuation implements Continuation {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Every read and write below goes to this delegate's fields.
     */
    private final LongVideoAdDelegate delegate;

    LongVideoAdRequestContinuation(LongVideoAdDelegate longVideoAdDelegate) {
        this.delegate = longVideoAdDelegate;
    }

    @Override
    public final Object then(Task task) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, 135557);
        if (result.isSupported) {
            return result.result;
        }
        LongVideoAdDelegate longVideoAdDelegate = this.delegate;
        // Each PatchProxy check keyed to the delegate either returns its result, as here, or skips
        // its step when it reports isSupported.
        PatchProxyResult delegateResult = PatchProxy.proxy(new Object[]{task}, longVideoAdDelegate, LongVideoAdDelegate.patchRedirect, false, 135566);
        if (delegateResult.isSupported) {
            return delegateResult.result;
        }
        // The fault check comes before getResult, so a failed request is recorded before any
        // result is read.
        if (task.isFaulted()) {
            if (longVideoAdDelegate.eventCenter != null) {
                longVideoAdDelegate.eventCenter.put("action_video_ad_request_failed", "action_video_ad_request_failed");
            }
            longVideoAdDelegate.adRequestFailed = true;
        } else if (task.getResult() == null || ((LongVideoAdResponse) task.getResult()).data == null) {
            longVideoAdDelegate.eventCenter.put("action_video_ad_request_failed", "action_video_ad_request_failed");
            longVideoAdDelegate.adRequestFailed = true;
        } else {
            // The list is stored before numbering, so the loop below changes the same items kept
            // in adVideos.
            longVideoAdDelegate.adVideos = ((LongVideoAdResponse) task.getResult()).data.videos;
            List<LongVideoItem> list = longVideoAdDelegate.adVideos;
            // Assign each ad video its play sequence and source id
            if (!PatchProxy.proxy(new Object[]{list}, longVideoAdDelegate, LongVideoAdDelegate.patchRedirect, false, 135567).isSupported && !CollectionUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    LongVideoItem longVideoItem = list.get(i);
                    if (longVideoItem != null) {
                        // Example: for three items the sequences are 0, 1 and 2. A null item keeps
                        // its index slot but is skipped. Each video's source id comes from its
                        // play address URI.
                        longVideoItem.setCurrentVideoSeq(i);
                        Video video = longVideoItem.getVideo();
                        if (video != null) {
                            video.setSourceId(VideoUrlUtils.getSourceId(video.getPlayAddr().getUri()));
                        }
                    }
                }
            }
            if (!CollectionUtils.isEmpty(longVideoAdDelegate.adVideos)) {
                // The first ad plays first. currentAdVideo is set before the widgets are built
                // because both of them read it.
                longVideoAdDelegate.currentAdVideo = longVideoAdDelegate.adVideos.get(0);
                // Load a new player widget or rebind the existing one, then replace the ad widget
                if (!PatchProxy.proxy(new Object[0], longVideoAdDelegate, LongVideoAdDelegate.patchRedirect, false, 135568).isSupported) {
                    // The first success creates the player widget and loads it into its container.
                    // A later success rebinds the existing widget to the new first ad and resets
                    // the four ad state flags, so the new ad is tracked from its start.
                    if (longVideoAdDelegate.playerWidget == null) {
                        longVideoAdDelegate.playerWidget = new VideoAdPlayerWidget(longVideoAdDelegate.currentAdVideo, longVideoAdDelegate.playerParams);
                        longVideoAdDelegate.playerWidget.adListInfo = longVideoAdDelegate.buildAdListInfo(longVideoAdDelegate.adVideos);
                        longVideoAdDelegate.playerWidget.callback = longVideoAdDelegate;
                        longVideoAdDelegate.widgetManager.loadWidget(2131177316, longVideoAdDelegate.playerWidget);
                        longVideoAdDelegate.adStateCallback.onPlayerWidgetReady();
                    } else {
                        longVideoAdDelegate.playerWidget.adListInfo = longVideoAdDelegate.buildAdListInfo(longVideoAdDelegate.adVideos);
                        longVideoAdDelegate.playerWidget.bindAdVideo(longVideoAdDelegate.currentAdVideo, false);
                        longVideoAdDelegate.playerWidget.callback = longVideoAdDelegate;
                        longVideoAdDelegate.adStateCallback.onPlayerWidgetReady();
                        longVideoAdDelegate.adStarted = false;
                        longVideoAdDelegate.adRequestFailed = false;
                        longVideoAdDelegate.adFinished = false;
                        longVideoAdDelegate.adReported = false;
                    }
                    // The previous ad widget is removed before a new one is made, so it does not
                    // stay attached next to the new one.
                    if (longVideoAdDelegate.adWidget != null) {
                        longVideoAdDelegate.widgetManager.removeWidget(longVideoAdDelegate.adWidget);
                    }
                    LongVideoAdParams longVideoAdParams = new LongVideoAdParams();
                    longVideoAdParams.adVideo = longVideoAdDelegate.currentAdVideo;
                    longVideoAdParams.extra = longVideoAdDelegate.adExtra;
                    // The ad widget is built with enabled false. adStateCallback is told before
                    // the widget is added to its container.
                    longVideoAdParams.enabled = false;
                    longVideoAdDelegate.adWidget = ((ICommercializeAdService) CommercializeAdServiceImpl.createICommercializeAdServicebyMonsterPlugin(false)).getWidget(AppContextManager.INSTANCE.getApplicationContext(), longVideoAdParams);
                    longVideoAdDelegate.adStateCallback.onAdWidgetReady();
                    longVideoAdDelegate.widgetManager.addWidget(2131177320, longVideoAdDelegate.adWidget);
                }
            } else {
                // An empty video list after a successful response counts as a failure too.
                longVideoAdDelegate.eventCenter.put("action_video_ad_request_failed", "action_video_ad_request_failed");
                longVideoAdDelegate.adRequestFailed = true;
            }
        }
        return null;
    }
}
