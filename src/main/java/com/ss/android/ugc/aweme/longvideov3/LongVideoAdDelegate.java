/*
 * Plays pre-roll ads before a long video. request runs LongVideoPreRollCallable in the background
 * and hands its outcome to LongVideoAdRequestContinuation on the main thread. The public flags, ad
 * list and widget fields are shared with those helpers and the host; within this class only the
 * two Callback methods write them. Each completion either binds the next ad to playerWidget or,
 * after the last, removes both widgets and posts action_all_video_ad_on_play_completed.
 */
package com.ss.android.ugc.aweme.longvideov3;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.feed.model.Video;
import com.ss.android.ugc.aweme.longvideo.LongVideoItem;
import com.ss.android.ugc.aweme.longvideov3.api.LongVideoApi;
import com.ss.android.ugc.aweme.longvideov3.widget.VideoAdPlayerWidget;

import java.util.ArrayList;
import java.util.List;

import bolts.Task;

/**
 * 长视频贴片广告：后台请求广告（LongVideoPreRollCallable），主线程处理回包（LongVideoAdRequestContinuation），
 * 依次播放广告视频，全部播完发 action_all_video_ad_on_play_completed。
 */
public class LongVideoAdDelegate implements VideoAdPlayerWidget.Callback {
    public static ChangeQuickRedirect patchRedirect;

    /** 宿主页面按容器 id 加载、移除 widget */
    public interface WidgetManager {
        void loadWidget(int containerId, GenericWidget widget);

        void addWidget(int containerId, GenericWidget widget);

        void removeWidget(GenericWidget widget);
    }

    /**
     * The fragment's implementation plays the delegate's player widget on onPlayerWidgetReady and
     * ignores onAdWidgetReady.
     */
    public interface AdStateCallback {
        void onPlayerWidgetReady();

        void onAdWidgetReady();
    }

    public final DataCenter eventCenter;
    public final WidgetManager widgetManager;
    public final AdStateCallback adStateCallback;
    public final Object playerParams;
    public boolean adRequestFailed;
    public boolean adStarted;
    public boolean adFinished;
    public boolean adReported;
    public List<LongVideoItem> adVideos;
    public LongVideoItem currentAdVideo;
    public VideoAdPlayerWidget playerWidget;
    public GenericWidget adWidget;
    public String adExtra;

    public LongVideoAdDelegate(DataCenter eventCenter, WidgetManager widgetManager, AdStateCallback adStateCallback,
            Object playerParams) {
        this.eventCenter = eventCenter;
        this.widgetManager = widgetManager;
        this.adStateCallback = adStateCallback;
        this.playerParams = playerParams;
    }

    public void request(LongVideoApi.Request request) {
        // continueWith runs whether the background task succeeded or failed. Using the main-looper
        // Handler's post as the executor puts that step on the main thread, whichever thread
        // called request.
        Task.callInBackground(new LongVideoPreRollCallable(this, request))
                .continueWith(new LongVideoAdRequestContinuation(this), new Handler(Looper.getMainLooper())::post);
    }

    /** 一次请求的 id：正片播放地址的 uri */
    public String getRequestId(LongVideoApi.Request request) {
        // Each link from request down to playAddr is null-checked; a break anywhere returns an
        // empty id instead of throwing.
        if (request == null || request.item == null || request.item.getVideo() == null
                || request.item.getVideo().getPlayAddr() == null) {
            return "";
        }
        return request.item.getVideo().getPlayAddr().getUri();
    }

    /** 广告列表信息：按顺序的广告视频来源 id，逗号分隔 */
    public String buildAdListInfo(List<LongVideoItem> list) {
        // A null item or a missing source id keeps an empty slot, so positions match the list: ids
        // a, missing and c give a,,c. An empty list gives an empty string, but the list itself
        // must not be null.
        List<String> ids = new ArrayList<>();
        for (LongVideoItem item : list) {
            Video video = item == null ? null : item.getVideo();
            ids.add(video == null || video.getSourceId() == null ? "" : video.getSourceId());
        }
        return TextUtils.join(",", ids);
    }

    @Override
    public void onAdVideoStart(LongVideoItem item) {
        adStarted = true;
    }

    @Override
    public void onAdVideoCompleted(LongVideoItem item) {
        // indexOf gives -1 for an item not in the list, and a null list also gives -1, so next is
        // 0 and the finish path runs. Example: with three ads, finishing index 1 gives next 2 and
        // binds the third ad; finishing index 2 gives next 3 and ends the sequence.
        int next = adVideos == null ? -1 : adVideos.indexOf(item) + 1;
        if (next > 0 && next < adVideos.size()) {
            currentAdVideo = adVideos.get(next);
            // playerWidget must be set while ads remain.
            playerWidget.bindAdVideo(currentAdVideo, true);
            return;
        }
        adFinished = true;
        // Each widget is nulled after removal, so a repeated completion does not remove it twice.
        if (adWidget != null) {
            widgetManager.removeWidget(adWidget);
            adWidget = null;
        }
        if (playerWidget != null) {
            widgetManager.removeWidget(playerWidget);
            playerWidget = null;
        }
        eventCenter.put("action_all_video_ad_on_play_completed", null);
    }
}
