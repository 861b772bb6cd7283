package com.ss.android.ugc.aweme.feed.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.comment.ui.CommentListPageFragment;
import com.ss.android.ugc.aweme.familiar.widget.FamiliarCommentAnimationWidget;
import com.ss.android.ugc.aweme.familiar.widget.FamiliarCommentBottomInputWidget;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AbsAsyncFeedWidget;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.model.VideoItemParams;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.ui.FeedAvatarView;
import com.ss.android.ugc.aweme.feed.ui.FeedAvatarViewV1;
import com.ss.android.ugc.aweme.feed.ui.FeedLiveIndicatorViewV3;
import com.ss.android.ugc.aweme.feed.ui.OriginVideoDescView;
import com.ss.android.ugc.aweme.feed.ui.VideoDescView;
import com.ss.android.ugc.aweme.feed.ui.VideoDiggView;
import com.ss.android.ugc.aweme.feed.ui.VideoProgressBarView;
import com.ss.android.ugc.aweme.feed.ui.VideoShareView;
import com.ss.android.ugc.aweme.feed.ui.VideoShareViewV1;
import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ugc.aweme.player.sdk.api.IPlayer;

import java.util.Arrays;
import java.util.List;

/**
 * 首页流里的一个视频：自己的 DataCenter、播放器和视频上的各 widget；播放器的进度经 DataCenter 发给 widget
 */
public class VideoViewHolder extends RecyclerView.ViewHolder implements IPlayer.PlayerListener {
    public final DataCenter dataCenter = DataCenter.create();
    public final IPlayer player = new IPlayer();
    public final FeedAvatarView avatarView;
    public final VideoDescView descView;
    public final OriginVideoDescView originDescView;
    public final VideoDiggView diggView;
    public final AsyncBaseVideoItemView shareView;
    public final VideoProgressBarView progressBarView;
    public final FeedLiveIndicatorViewV3 liveIndicatorView;
    private final List<AsyncBaseVideoItemView> widgets;
    private Aweme aweme;
    private final java.util.List<AbsAsyncFeedWidget> familiarWidgets = new java.util.ArrayList<>();

    public VideoViewHolder(View itemView) {
        super(itemView);
        avatarView = ABMockManager.getInstance().getBooleanValue(FeedAvatarViewV1.class, true, "feed_avatar_v1", 0, false)
                ? new FeedAvatarViewV1(itemView) : new FeedAvatarView(itemView);
        descView = new VideoDescView(itemView);
        originDescView = new OriginVideoDescView(itemView);
        diggView = new VideoDiggView(itemView);
        shareView = ABMockManager.getInstance().getBooleanValue(VideoShareViewV1.class, true, "share_view_v1", 0, false)
                ? new VideoShareViewV1(itemView) : new VideoShareView(itemView);
        progressBarView = new VideoProgressBarView(itemView);
        liveIndicatorView = new FeedLiveIndicatorViewV3(itemView.findViewById(R.id.feed_live_indicator_container));
        widgets = Arrays.asList(avatarView, descView, originDescView, diggView, shareView, progressBarView, liveIndicatorView);
        for (AsyncBaseVideoItemView widget : widgets) {
            widget.init(dataCenter);
        }
        player.setListener(this);
        itemView.findViewById(R.id.feed_comment).setOnClickListener(v -> openComments());
    }

    public void bind(Aweme aweme, String eventType) {
        this.aweme = aweme;
        VideoItemParams params = VideoItemParams.newBuilder(dataCenter, aweme, eventType);
        for (AsyncBaseVideoItemView widget : widgets) {
            widget.bindView(params);
        }
        if ("homepage_follow".equals(eventType)) {
            bindFamiliarWidgets(params);
        }
    }

    /** 关注（好友）流的视频多两个 widget：评论提示和底部快捷评论栏 */
    private void bindFamiliarWidgets(VideoItemParams params) {
        if (familiarWidgets.isEmpty()) {
            android.view.ViewGroup container = itemView.findViewById(R.id.feed_familiar_container);
            familiarWidgets.add(new FamiliarCommentAnimationWidget());
            familiarWidgets.add(new FamiliarCommentBottomInputWidget());
            for (AbsAsyncFeedWidget widget : familiarWidgets) {
                widget.load(container, dataCenter);
            }
            dataCenter.observe("open_comment_panel", event -> openComments());
        }
        for (AbsAsyncFeedWidget widget : familiarWidgets) {
            widget.bind(params);
        }
    }

    /** 打开这条视频的评论面板 */
    void openComments() {
        if (aweme != null && itemView.getContext() instanceof FragmentActivity) {
            CommentListPageFragment.show((FragmentActivity) itemView.getContext(), R.id.main_container, aweme.getAid());
        }
    }

    public Aweme getCurrentAweme() {
        return aweme;
    }

    /** 滑到这个视频：开始播放 */
    public void onPageSelected() {
        dataCenter.put("on_page_selected", aweme);
        long duration = aweme.getVideo() == null ? 0 : aweme.getVideo().getDuration();
        player.prepare(aweme.getAid(), duration);
        player.play();
        dataCenter.put("startPlayAnimation", aweme);
    }

    /** 滑走：停止播放 */
    public void onPageUnselected() {
        player.stop();
        dataCenter.put("stopPlayAnimation", aweme);
        dataCenter.put("on_page_unselected", aweme);
    }

    public void onPause() {
        player.pause();
        dataCenter.put("holder_on_pause", aweme);
    }

    public void onResume() {
        player.play();
        dataCenter.put("video_on_resume_play", aweme);
    }

    public void onRecycled() {
        for (AsyncBaseVideoItemView widget : widgets) {
            widget.unbindView(null);
        }
    }

    @Override
    public void onPreparing() {
        dataCenter.put("load_progress_bar", true);
    }

    @Override
    public void onRenderFirstFrame() {
        dataCenter.put("video_on_render_first_frame", aweme);
        dataCenter.put("load_progress_bar", false);
    }

    @Override
    public void onProgress(float percent) {
        dataCenter.put("video_progress", percent);
    }

    @Override
    public void onCompleted() {
        dataCenter.put("video_on_play_completed", aweme);
    }
}
