/*
 * Drives the share button beside a video. Each bind stops any running scale animation and restores
 * the normal icon, then, for a promotable video, posts a highlight task that reaches this view
 * through HighlightHolder. A click starts ShareMapTask on the bolts background executor and, after
 * it, ShareMapContinuation on the UI thread. Both get the same map instance, so entries put in it
 * by the background step are visible to the UI step, which ends in a dialog listing the share
 * channels.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.constants.ApiConstants;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.share.video.ShareVideoController;
import com.ss.android.ugc.aweme.feed.model.VideoItemParams;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import bolts.Task;

/**
 * 视频右侧的分享按钮：可投 DOU+ 的作品换高亮图标并循环呼吸；点击后在后台准备分享数据，再弹出分享面板
 */
public class VideoShareView extends AsyncBaseVideoItemView {
    public static ChangeQuickRedirect redirect;
    /**
     * Channel keys in the order the dialog lists them; the picked item index is looked up in this
     * same array, so reordering it changes both the labels and the channel that is shared.
     */
    static final String[] CHANNELS = {"weixin", "weixin_moments", "qq", "copy_link"};

    Context context;
    ImageView shareIv;
    View mShareContainerView;
    AlertDialog sharePanel;

    public VideoShareView(View rootView) {
        super(rootView);
    }

    @Override
    public void initView(View view) {
        context = mContext;
        shareIv = view.findViewById(R.id.feed_share_iv);
        mShareContainerView = view.findViewById(R.id.feed_share_container);
        // The click listener is set once here, not in bind, so a rebind does not add another
        // listener.
        mShareContainerView.setOnClickListener(v -> openSharePanel());
    }

    @Override
    public void bind(VideoItemParams params) {
        super.bind(params);
        // Clearing the animations and scale before the highlight check means a breathing animation
        // from the last bound video does not carry over when this one is not promotable.
        mShareContainerView.clearAnimation();
        mShareContainerView.animate().cancel();
        mShareContainerView.setScaleX(1f);
        mShareContainerView.setScaleY(1f);
        shareIv.setImageResource(R.drawable.feed_share_normal);
        if (mAweme.isPromotable()) {
            // post defers the highlight to the view's message queue, so it runs after bind has
            // returned.
            mShareContainerView.post(new ShareHighlightTask(new HighlightHolder(this), mEventType, mAweme));
        }
    }

    void openSharePanel() {
        // A fresh map on every click, so two quick clicks do not share or overwrite each other's
        // data.
        Map<String, String> shareMap = new HashMap<>();
        // The continuation is chained on the background call, so it runs only after the map step
        // has finished, and it runs on the UI thread.
        Task.call(Executors.callable(new ShareMapTask(this, shareMap)), Task.BACKGROUND_EXECUTOR)
                .continueWith(new ShareMapContinuation(this, shareMap), Task.UI_THREAD_EXECUTOR);
    }

    /** 后台：分享面板的数据 */
    void handleShareMap(Map<String, String> shareMap) {
        Aweme aweme = mAweme;
        shareMap.put("aweme_id", aweme.getAid());
        shareMap.put("title", aweme.getDesc());
        // For aid "123" the link is API_BASE_URL followed by "/share/video/123/".
        shareMap.put("share_url", ApiConstants.API_BASE_URL + "/share/video/" + aweme.getAid() + "/");
        // A video with no author gets an empty author name instead of null.
        shareMap.put("author", aweme.getAuthor() == null ? "" : aweme.getAuthor().getNickname());
    }

    /** 选了渠道：保存带水印的视频再分享 */
    void shareVideo(String channel) {
        // With a context that is not an Activity, picking a channel does nothing.
        if (context instanceof android.app.Activity) {
            new ShareVideoController((android.app.Activity) context, mAweme).share(channel);
        }
    }

    /** 主线程：弹出分享面板 */
    void handleShareMapResult(Map<String, String> shareMap) {
        // Each call builds a new dialog and overwrites sharePanel; the title comes from the map,
        // and the tapped row index selects the channel from CHANNELS.
        sharePanel = new AlertDialog.Builder(context)
                .setTitle(shareMap.get("title"))
                .setItems(CHANNELS, (dialog, which) -> shareVideo(CHANNELS[which]))
                .create();
        sharePanel.show();
        // The map is published to the data center only when one is attached; the dialog is shown
        // either way.
        if (mDataCenter != null) {
            mDataCenter.put("share_panel_data", shareMap);
        }
    }

    /**
     * 分享按钮高亮动画（放大、回落、循环呼吸）各步所在的分享视图
     */
    public static final class HighlightHolder {
        public static ChangeQuickRedirect redirect;
        /**
         * The share view that the highlight animation steps act on.
         */
        final VideoShareView shareView;

        HighlightHolder(VideoShareView shareView) {
            this.shareView = shareView;
        }
    }
}
