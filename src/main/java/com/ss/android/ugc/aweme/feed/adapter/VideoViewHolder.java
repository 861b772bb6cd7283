/*
 * One feed page. It owns a DataCenter, a player and a set of item widgets, builds the widget
 * variants chosen by experiment flags, binds them all to each new video, and relays player
 * callbacks into the DataCenter as keyed events. For story folders, it obtains a story view model,
 * waits for the folder to be positioned, then loads and plays one story at a time, advancing on
 * completion and emitting progress and count events. For follow-feed videos, it adds familiar
 * widgets whose open_comment_panel events open comments. Playback depends on two flags: selected
 * and paused.
 */
package com.ss.android.ugc.aweme.feed.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.comment.ui.CommentListPageFragment;
import com.ss.android.ugc.aweme.familiar.widget.FamiliarCommentAnimationWidget;
import com.ss.android.ugc.aweme.familiar.widget.FamiliarCommentBottomInputWidget;
import com.ss.android.ugc.aweme.familiar.helper.FamiliarHelper;
import com.ss.android.ugc.aweme.familiar.widget.FamiliarLastReadWidget;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AbsAsyncFeedWidget;
import com.ss.android.ugc.aweme.feed.event.ProgressUpdate;
import com.ss.android.ugc.aweme.feed.event.StoryCountEvent;
import com.ss.android.ugc.aweme.feed.event.StoryEvent;
import com.ss.android.ugc.aweme.feed.story.viewmodel.StoryAwemeWrapper;
import com.ss.android.ugc.aweme.feed.story.viewmodel.StoryFeedViewModel;
import com.ss.android.ugc.aweme.feed.ui.StoryHorizontalSwipeGuideView;
import com.ss.android.ugc.aweme.feed.ui.StoryTagView;
import com.ss.android.ugc.aweme.feed.widget.StoryHorizontalProgressWidget;
import com.ss.android.ugc.aweme.feed.widget.StoryVerticalProgressWidget;
import com.ss.android.ugc.aweme.familiar.experiment.FamiliarStoryExperimentHelper;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.model.VideoItemParams;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.ui.visionsearch.StartParam;
import com.ss.android.ugc.aweme.search.visionsearch.VisionSearchTitleView;
import com.ss.android.ugc.aweme.feed.ui.FeedAvatarView;
import com.ss.android.ugc.aweme.feed.ui.FeedAvatarViewV1;
import com.ss.android.ugc.aweme.feed.ui.FeedLiveIndicatorViewV1;
import com.ss.android.ugc.aweme.feed.ui.FeedLiveIndicatorViewV2;
import com.ss.android.ugc.aweme.feed.ui.FeedLiveIndicatorViewV3;
import com.ss.android.ugc.aweme.feed.ui.OriginVideoDescView;
import com.ss.android.ugc.aweme.feed.ui.VideoDescView;
import com.ss.android.ugc.aweme.feed.ui.VideoDiggView;
import com.ss.android.ugc.aweme.feed.ui.VideoProgressBarView;
import com.ss.android.ugc.aweme.feed.ui.VideoProgressBarViewV0;
import com.ss.android.ugc.aweme.feed.ui.VideoProgressBarViewV1;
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
    /**
     * The widgets of this page are initialised with this one DataCenter, and events between them
     * and the holder travel as keys put on it.
     */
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
    private final VisionSearchTitleView visionSearchView;
    private Aweme aweme;
    private final java.util.List<AbsAsyncFeedWidget> familiarWidgets = new java.util.ArrayList<>();

    public VideoViewHolder(View itemView) {
        super(itemView);
        // Each variant is picked once per holder from an experiment flag, so a reused holder keeps
        // its variants across binds.
        avatarView = ABMockManager.getInstance().getBooleanValue(FeedAvatarViewV1.class, true, "feed_avatar_v1", 0, false)
                ? new FeedAvatarViewV1(itemView) : new FeedAvatarView(itemView);
        descView = new VideoDescView(itemView);
        originDescView = new OriginVideoDescView(itemView);
        diggView = new VideoDiggView(itemView);
        shareView = ABMockManager.getInstance().getBooleanValue(VideoShareViewV1.class, true, "share_view_v1", 0, false)
                ? new VideoShareViewV1(itemView) : new VideoShareView(itemView);
        // Checked in order: the v0 flag wins, then v1, otherwise the default bar.
        progressBarView = ABMockManager.getInstance().getBooleanValue(VideoProgressBarViewV0.class, true, "progress_bar_v0", 0, false)
                ? new VideoProgressBarViewV0(itemView)
                : ABMockManager.getInstance().getBooleanValue(VideoProgressBarViewV1.class, true, "progress_bar_v1", 0, false)
                ? new VideoProgressBarViewV1(itemView) : new VideoProgressBarView(itemView);
        View liveContainer = itemView.findViewById(R.id.feed_live_indicator_container);
        // Styles 1 and 2 pick those variants. Any other value, including the default 3, gives V3.
        int liveStyle = ABMockManager.getInstance().getIntValue(FeedLiveIndicatorViewV1.class, true, "feed_live_indicator_style", 0, 3);
        liveIndicatorView = liveStyle == 1 ? new FeedLiveIndicatorViewV1(liveContainer)
                : liveStyle == 2 ? new FeedLiveIndicatorViewV2(liveContainer) : new FeedLiveIndicatorViewV3(liveContainer);
        // bind and onRecycled iterate over this fixed list. The story, familiar and vision search
        // widgets are kept apart from it.
        widgets = Arrays.asList(avatarView, descView, originDescView, diggView, shareView, progressBarView, liveIndicatorView);
        for (AsyncBaseVideoItemView widget : widgets) {
            widget.init(dataCenter);
        }
        // Player callbacks come back to this holder's onPreparing, onRenderFirstFrame, onProgress
        // and onCompleted.
        player.setListener(this);
        // 视觉搜索入口（相关搜索）：点开时以这条视频和播放位置开搜，没有转场，起始参数和转场结束一起发出
        visionSearchView = new VisionSearchTitleView(itemView, 0, false);
        visionSearchView.attachTo(itemView.findViewById(R.id.feed_vision_search_container));
        visionSearchView.init(dataCenter);
        // aweme is read when the event fires, so the search starts from whichever video is bound
        // at that moment, at the player's current position.
        dataCenter.observe("to_related_search_fragment", event -> {
            dataCenter.put("key_vs_start_param", new StartParam(aweme.getAid(), visionSearchView.mEventType,
                    player.getCurrentPosition(), 0, "", 0L));
            dataCenter.put("key_vs_transition_end", null);
        });
        itemView.findViewById(R.id.feed_comment).setOnClickListener(v -> openComments());
    }

    public void bind(Aweme aweme, String eventType, androidx.fragment.app.Fragment fragment) {
        // Stored first, because the vision search observer, openComments and playCurrent all read
        // this field.
        this.aweme = aweme;
        VideoItemParams params = VideoItemParams.newBuilder(dataCenter, aweme, eventType);
        params.fragment = fragment;
        for (AsyncBaseVideoItemView widget : widgets) {
            widget.bindView(params);
        }
        itemView.findViewById(R.id.feed_vision_search_container).setVisibility(aweme.getVisionSearch() != null ? View.VISIBLE : View.GONE);
        visionSearchView.bindView(params);
        // Only the homepage_follow event type adds the familiar widgets. After the first such
        // bind, familiarWidgets stays non-empty, and onPageSelected tests for that.
        if ("homepage_follow".equals(eventType)) {
            bindFamiliarWidgets(params);
        }
        // 换了一条：上一个合集的读取和正在播的日常作废
        playingStory = null;
        if (storyDisposable != null) {
            storyDisposable.dispose();
        }
        // A folder needs the story flag, a story group and a fragment, since the story view model
        // is obtained through the fragment.
        boolean storyFolder = aweme.isStory() && aweme.getStoryGroup() != null && fragment != null;
        itemView.findViewById(R.id.feed_story_progress_container).setVisibility(storyFolder ? View.VISIBLE : View.GONE);
        if (storyFolder) {
            bindStoryWidgets(params);
        } else {
            itemView.findViewById(R.id.feed_story_tag).setVisibility(View.GONE);
        }
    }

    /**
     * Filled on the first folder bind and then reused: index 0 is the progress widget, 1 the tag,
     * and 2 the swipe guide.
     */
    private final java.util.List<AsyncBaseVideoItemView> storyWidgets = new java.util.ArrayList<>();
    private StoryFeedViewModel storyViewModel;
    private io.reactivex.disposables.Disposable storyDisposable;
    /** 日常合集里正在播的那条 */
    private Aweme playingStory;
    /**
     * Index within the folder of the story last requested by showStory. Progress events carry it,
     * and onCompleted derives the next story from it.
     */
    private int storyIndex;

    /** 日常合集：顶部分段进度条、"日常"标签、首次的左右滑引导；合集在仓库里定位好后从那一条开始播 */
    private void bindStoryWidgets(VideoItemParams params) {
        if (storyWidgets.isEmpty()) {
            // 竖排播放样式用竖排进度条
            AbsAsyncFeedWidget progress = FamiliarStoryExperimentHelper.INSTANCE.isVerticalListStyle()
                    ? new StoryVerticalProgressWidget() : new StoryHorizontalProgressWidget();
            // load already receives the DataCenter, so only the entries at indices 1 and 2 are
            // given it through init.
            storyWidgets.add(progress.load(itemView.findViewById(R.id.feed_story_progress_container), dataCenter));
            storyWidgets.add(new StoryTagView(itemView.findViewById(R.id.feed_story_tag)));
            storyWidgets.add(new StoryHorizontalSwipeGuideView(itemView.findViewById(R.id.feed_story_swipe_guide)));
            storyWidgets.get(1).init(dataCenter);
            storyWidgets.get(2).init(dataCenter);
        }
        // The folder itself is recorded as the story-wrapped video before the story widgets bind.
        params.mStoryWrappedAweme = params.aweme;
        // Obtained with the host fragment and the event type, then given this folder so it can set
        // up the folder's group.
        storyViewModel = StoryFeedViewModel.obtain(params.fragment, params.fragment, params.mEventType);
        storyViewModel.initStoryGroup(params.aweme);
        // 排在这些 widget 的 init 任务之后再绑定
        com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetCoreHub.INSTANCE.submit(
                new com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetTask(true, () -> {
                    for (AsyncBaseVideoItemView widget : storyWidgets) {
                        widget.bindView(params);
                    }
                }));
        if (storyDisposable != null) {
            storyDisposable.dispose();
        }
        // When the folder's wrapper reports a positioned video, its second element is turned into
        // an index and handed to showStory on the main thread. Errors are ignored.
        storyDisposable = storyViewModel.getStoryWrapper(params.aweme.getAid()).observePositionedAweme()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(positioned -> showStory(storyViewModel.getCurrentIndex(positioned.getSecond())), throwable -> { });
    }

    /** 切到合集里的第 index 条：进度条跳到那一段，读到那条后播放它 */
    public void showStory(int index) {
        Aweme folder = aweme;
        StoryAwemeWrapper wrapper = storyViewModel.getStoryWrapper(folder.getAid());
        storyIndex = index;
        storyViewModel.savePosition(folder, index);
        // Tells the progress widget the total and the current index, for example 5 and 2 for the
        // third of five stories.
        dataCenter.put("key_story_event", new StoryEvent("on_total_count_change",
                new StoryCountEvent(storyViewModel.getTotalCount(folder), index)));
        // Cancels the positioning subscription or an earlier load, so a late result cannot replace
        // the story chosen now.
        if (storyDisposable != null) {
            storyDisposable.dispose();
        }
        storyDisposable = wrapper.getRepository().loadStory(index)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(story -> {
                    playingStory = story.story;
                    // A loaded story plays at once only while the page is selected. Otherwise,
                    // onPageSelected plays it later through playCurrent.
                    if (selected) {
                        playCurrent();
                    }
                }, throwable -> { });
    }

    public Aweme getPlayingStory() {
        return playingStory;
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
            // “新内容已看完”提示盖在整个条目上
            FamiliarLastReadWidget lastRead = new FamiliarLastReadWidget();
            lastRead.load((android.view.ViewGroup) itemView, dataCenter);
            familiarWidgets.add(lastRead);
            // Registered once, together with the widgets, so repeated binds add no further
            // observers.
            dataCenter.observe("open_comment_panel", event -> openComments());
        }
        for (AbsAsyncFeedWidget widget : familiarWidgets) {
            widget.bind(params);
        }
    }

    /** 打开这条视频的评论面板 */
    void openComments() {
        // Needs a FragmentActivity to host the comment fragment in its main_container. From any
        // other context, nothing happens.
        if (aweme != null && itemView.getContext() instanceof FragmentActivity) {
            CommentListPageFragment.show((FragmentActivity) itemView.getContext(), R.id.main_container, aweme.getAid());
        }
    }

    public Aweme getCurrentAweme() {
        return aweme;
    }

    /** 滑到这个视频：开始播放 */
    public void onPageSelected() {
        // Both flags are set before playCurrent, which checks paused, and before a pending story
        // load completes, which checks selected.
        selected = true;
        paused = false;
        visionSearchView.setActive(true);
        dataCenter.put("on_page_selected", aweme);
        // 好友流里看过了（这次选中还不算，再出现时才提示）
        if (!familiarWidgets.isEmpty()) {
            FamiliarHelper.markSeen(aweme.getAid());
        }
        playCurrent();
        dataCenter.put("startPlayAnimation", aweme);
    }

    private boolean selected;
    /** 宿主暂停了这一页（onPause 之后、onResume 之前） */
    private boolean paused;

    /** 播这一页：日常合集播当前那条；宿主暂停时只准备好，onResume 再播 */
    private void playCurrent() {
        // Plays the loaded story in a folder, otherwise the bound video. A missing video model
        // gives a duration of 0.
        Aweme target = playingStory != null ? playingStory : aweme;
        long duration = target.getVideo() == null ? 0 : target.getVideo().getDuration();
        player.prepare(target.getAid(), duration);
        // While paused, the player is only prepared, and onResume starts it.
        if (!paused) {
            player.play();
        }
    }

    /** 滑走：停止播放 */
    public void onPageUnselected() {
        // With selected cleared, a story load that finishes later does not start playback.
        selected = false;
        visionSearchView.setActive(false);
        player.stop();
        dataCenter.put("stopPlayAnimation", aweme);
        dataCenter.put("on_page_unselected", aweme);
    }

    public void onPause() {
        paused = true;
        player.pause();
        dataCenter.put("holder_on_pause", aweme);
    }

    public void onResume() {
        // Clearing paused lets the next playCurrent play rather than only prepare.
        paused = false;
        player.play();
        dataCenter.put("video_on_resume_play", aweme);
    }

    /** 回收：这一页不再播 */
    public void onRecycled() {
        // Stops playback and any pending story subscription before the holder is reused, and
        // unbinds the main widget list with null.
        selected = false;
        player.stop();
        if (storyDisposable != null) {
            storyDisposable.dispose();
        }
        for (AsyncBaseVideoItemView widget : widgets) {
            widget.unbindView(null);
        }
    }

    @Override
    public void onPreparing() {
        // load_progress_bar is true while preparing and false once the first frame renders.
        dataCenter.put("load_progress_bar", true);
    }

    @Override
    public void onRenderFirstFrame() {
        dataCenter.put("video_on_render_first_frame", aweme);
        dataCenter.put("load_progress_bar", false);
    }

    @Override
    public void onProgress(float percent) {
        // The raw percent goes out unchanged. For a story, the same value is multiplied by 100 for
        // the progress event, so 0.42 is sent as 42 for storyIndex.
        dataCenter.put("video_progress", percent);
        if (playingStory != null) {
            dataCenter.put("key_story_event", new StoryEvent("on_progress_update", new ProgressUpdate(storyIndex, percent * 100)));
        }
    }

    @Override
    public void onCompleted() {
        dataCenter.put("video_on_play_completed", aweme);
        if (playingStory != null) {
            // 这条播完：段填满，接着播下一条，最后一条之后回到第一条
            dataCenter.put("key_story_event", new StoryEvent("on_progress_update", new ProgressUpdate(storyIndex, 100f)));
            int total = storyViewModel.getTotalCount(aweme);
            // Wraps after the last story: with 4 stories, index 3 goes to 0 and index 1 goes to 2.
            showStory(storyIndex >= total - 1 ? 0 : storyIndex + 1);
        }
    }
}
