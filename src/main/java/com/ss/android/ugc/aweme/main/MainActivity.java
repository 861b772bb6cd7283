/*
 * Hosts the home feed. A vertical RecyclerView with a pager snap shows one video per page, and
 * playback follows the page that is fully on screen once scrolling stops. selectCurrent keeps
 * selectedPosition and selectedHolder in step and moves selection from the old holder to the new
 * one. The lifecycle callbacks and the follow page open and close calls pause and resume that same
 * holder, so playback stops while the activity is paused or a follow page is on top. The activity
 * also loads feed items by cursor, the live entry in the top bar, the story row and, when
 * notifications are off, a push tip, with every request kept in one CompositeDisposable.
 */
package com.ss.android.ugc.aweme.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.ss.android.ugc.aweme.base.AmeActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.base.activity.KeyEventListener;
import com.ss.android.ugc.aweme.comment.ui.CommentListPageFragment;
import com.ss.android.ugc.aweme.feed.adapter.FeedAdapter;
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder;
import com.ss.android.ugc.aweme.feed.api.FeedApi;
import com.ss.android.ugc.rhea.startup.StartupTracer;
import com.ss.android.ugc.aweme.familiar.ui.PushNotificationParams;
import com.ss.android.ugc.aweme.familiar.ui.PushNotificationView;
import com.ss.android.ugc.aweme.familiar.ui.ReceiverRegistrar;
import com.ss.android.ugc.aweme.feed.presenter.FeedParams;
import com.ss.android.ugc.aweme.feed.ui.FeedFollowFragment;
import com.ss.android.ugc.aweme.main.story.feed.StoryFeedController;
import com.ss.android.ugc.aweme.main.story.live.LiveStoryPresenter;
import com.ss.android.ugc.aweme.main.story.live.LiveStoryPresenterImpl;
import com.ss.android.ugc.aweme.main.story.live.animator.AvatarCarouselAnimator;
import com.ss.android.ugc.aweme.main.story.live.view.LiveStoryItemView;
import com.ss.android.ugc.aweme.relatedsearch.ui.fragment.RelatedSearchFragment;
import com.ss.android.ugc.aweme.utils.PlayTimeTracker;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页：上下滑的推荐视频流
 */
public class MainActivity extends AmeActivity {
    /**
     * onKeyDown iterates over a copy of this list, so a listener may add or remove listeners while
     * it handles a key.
     */
    private final List<KeyEventListener> keyEventListeners = new ArrayList<>();
    /**
     * Disposed in onDestroy, so results of requests that are still running no longer reach the
     * views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RecyclerView feedList;
    private FeedAdapter adapter;
    /**
     * Starts at NO_POSITION. selectCurrent skips a position equal to this one, so arriving on a
     * page selects it only once.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /** 正在播的那一页（滑出屏幕后按位置就找不到了） */
    private VideoViewHolder selectedHolder;
    /**
     * Cursor for the feed request. It starts at 0 and is replaced by maxCursor from each
     * successful response.
     */
    private int maxCursor;
    private LiveStoryPresenter liveStory;
    private StoryFeedController storyFeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        feedList = findViewById(R.id.feed_list);
        feedList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Snaps scrolling to whole pages, which is what lets selectCurrent look for the first
        // completely visible item.
        new PagerSnapHelper().attachToRecyclerView(feedList);
        adapter = new FeedAdapter("homepage_hot");
        feedList.setAdapter(adapter);
        feedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Uses the stored holder, so the playing page is told the list is moving even
                // after its position has left the screen.
                VideoViewHolder current = getSelectedHolder();
                if (current != null) {
                    current.dataCenter.put("is_scrolling", newState != RecyclerView.SCROLL_STATE_IDLE);
                }
                // Selection changes only when scrolling stops, not for each page passed on the
                // way.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectCurrent();
                }
            }
        });
        LiveStoryItemView liveStoryView = new LiveStoryItemView(this, true);
        AvatarCarouselAnimator liveStoryAnimator = new AvatarCarouselAnimator();
        liveStoryAnimator.bindView(liveStoryView);
        liveStory = new LiveStoryPresenterImpl(liveStoryView, liveStoryAnimator);
        ((android.view.ViewGroup) findViewById(R.id.main_top_bar)).addView(liveStory.getView());
        liveStory.setEnterFrom("homepage_hot");
        new PlayTimeTracker("feed_scroll", true).bindRecyclerView(feedList);
        storyFeed = new StoryFeedController(findViewById(R.id.main_story_row));
        // The story row's request is kept with the others so onDestroy ends it too.
        disposables.add(storyFeed.load());
        // Loading starts only after the list, adapter and top bar exist, because the callbacks
        // write to them.
        loadFeed();
        loadLiveStory();
        showPushTipIfNeeded();
        findViewById(R.id.main_following).setOnClickListener(v -> openFollowFeed());
    }

    /** 打开关注页 */
    void openFollowFeed() {
        // Pauses the playing page first. commitNow adds the follow page at once, so
        // findFragmentByTag in selectCurrent and onResume sees it straight away.
        VideoViewHolder current = getSelectedHolder();
        if (current != null) {
            current.onPause();
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, new FeedFollowFragment(), FeedFollowFragment.TAG).commitNow();
    }

    /** 关掉关注页，回到首页接着播 */
    public void closeFollowFeed(FeedFollowFragment page) {
        // commitAllowingStateLoss lets the page be removed even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
        VideoViewHolder current = getSelectedHolder();
        if (current != null) {
            current.onResume();
        }
    }

    /** 通知没开、也没删过提示卡时，在顶部提示打开通知 */
    private void showPushTipIfNeeded() {
        if (NotificationManagerCompat.from(this).areNotificationsEnabled() || ReceiverRegistrar.getCloseCount() > 0) {
            return;
        }
        ViewGroup container = findViewById(R.id.main_push_tip);
        PushNotificationView tip = new PushNotificationView(this);
        tip.setPushNotificationParams(new PushNotificationParams("homepage_hot", "normal", "", "", ""));
        // A tap inside the tip hides the whole container, not only the tip view.
        tip.setInternalClickerListener(() -> container.setVisibility(View.GONE));
        tip.showContent(1);
        container.addView(tip);
        container.setVisibility(View.VISIBLE);
    }

    private void loadLiveStory() {
        // The request runs on an IO thread and delivers on the main thread. On error bindData
        // receives null, so the presenter gets an empty case rather than nothing.
        disposables.add(FeedApi.API.fetchLiveStory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveStory::bindData, throwable -> liveStory.bindData(null)));
    }

    public StoryFeedController getStoryFeed() {
        return storyFeed;
    }

    public LiveStoryPresenter getLiveStory() {
        return liveStory;
    }

    private void loadFeed() {
        // Asks for 6 items starting at the saved cursor, which is 0 on the first call.
        FeedParams params = new FeedParams.Builder().withIndex(maxCursor).withEnterFrom("homepage_hot").build();
        disposables.add(FeedApi.API.fetchFeed(params.index, 6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // An unsuccessful response or a null list is dropped: maxCursor keeps its
                    // value and nothing is appended.
                    if (!list.isSuccess() || list.items == null) {
                        return;
                    }
                    maxCursor = list.maxCursor;
                    adapter.append(list.items);
                    // Posted so the new items are laid out before selectCurrent looks for the
                    // first completely visible one. On the first response this is how a page is
                    // selected without any scroll.
                    feedList.post(this::selectCurrent);
                }, throwable -> findViewById(R.id.feed_empty).setVisibility(View.VISIBLE)));
    }

    /** 停住的那一页开始播放，上一页停止 */
    public void selectCurrent() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) feedList.getLayoutManager();
        // For example, once scrolling settles on the third item this returns 2. If no item is
        // fully visible it returns NO_POSITION and the method leaves everything as it is.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION || position == selectedPosition) {
            return;
        }
        // The previous page is unselected before the new one is selected, so selection never
        // overlaps.
        VideoViewHolder previous = selectedHolder;
        if (previous != null) {
            previous.onPageUnselected();
        }
        // selectedPosition is updated even when holderAt returns null, so the same position is not
        // tried again until the list settles on another item.
        selectedPosition = position;
        VideoViewHolder current = selectedHolder = holderAt(position);
        if (current != null) {
            current.onPageSelected();
            // 关注页开着或应用在后台：先不播，回到首页（onResume / closeFollowFeed）再播
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                    || getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG) != null) {
                current.onPause();
            }
        }
    }

    public VideoViewHolder holderAt(int position) {
        // Returns null for NO_POSITION and for an item with no bound holder, such as one not yet
        // laid out.
        return position == RecyclerView.NO_POSITION ? null : (VideoViewHolder) feedList.findViewHolderForAdapterPosition(position);
    }

    public VideoViewHolder getSelectedHolder() {
        return selectedHolder;
    }

    public void addKeyEventListener(KeyEventListener listener) {
        // A listener that is already registered is ignored, so one key press never reaches it
        // twice.
        if (!keyEventListeners.contains(listener)) {
            keyEventListeners.add(listener);
        }
    }

    public void removeKeyEventListener(KeyEventListener listener) {
        keyEventListeners.remove(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Listeners are asked in registration order. The first one that returns true consumes the
        // key and the default handling is skipped.
        for (KeyEventListener listener : new ArrayList<>(keyEventListeners)) {
            if (listener.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 返回键关掉最上面的一层（同它的关闭按钮）：相关搜索、评论面板、关注页；都没开时退出 */
    @Override
    public void onBackPressed() {
        // Walks the fragments from last to first, so the most recently added overlay closes first.
        // Fragments of other types are passed over.
        List<Fragment> pages = getSupportFragmentManager().getFragments();
        for (int i = pages.size() - 1; i >= 0; i--) {
            Fragment top = pages.get(i);
            if (top instanceof RelatedSearchFragment) {
                ((RelatedSearchFragment) top).close("click_close_button");
                return;
            } else if (top instanceof CommentListPageFragment) {
                ((CommentListPageFragment) top).onCloseRequested();
                return;
            } else if (top instanceof FeedFollowFragment) {
                closeFollowFeed((FeedFollowFragment) top);
                return;
            }
        }
        // Default back handling runs only when none of the three overlay types is present.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page is paused but stays selected, so onResume can continue the same holder.
        VideoViewHolder current = getSelectedHolder();
        if (current != null) {
            current.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首页可见即启动结束：结束启动 trace
        StartupTracer.INSTANCE.startTrace(this, false);
        VideoViewHolder current = getSelectedHolder();
        // 关注页开着时首页不播
        if (current != null && getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG) == null) {
            current.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed before the adapter is cleared, so no late result lands on the views being torn
        // down.
        disposables.dispose();
        // 各页回收，播放器都停下
        feedList.setAdapter(null);
        super.onDestroy();
    }
}
