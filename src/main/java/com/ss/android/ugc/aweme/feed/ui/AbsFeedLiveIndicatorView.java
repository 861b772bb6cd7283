/*
 * Shows a live-stream indicator for a feed video's author and opens that author's live room from
 * it. bindItem reads the aweme from the event map under "aweme_state", binds its live state to the
 * root view and passes the author to the subclass hook updateLiveAuthor. addLiveParams fills the
 * same kind of map in updateLiveState and buildUiState. Data-center keys drive an animation flag
 * that the protected liveController acts on when set. Room-status and LiveStatusEvent updates
 * rewrite the author's roomId and then re-run updateLiveState.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.android.live.base.event.LiveStatusEvent;
import com.bytedance.ies.abmock.ABMockManager;
import com.bytedance.ies.dmt.ui.toast.AudioRingerState;
import com.ss.android.ugc.aweme.LiveAvManager;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent;
import com.ss.android.ugc.aweme.commercialize.AdManager;
import com.ss.android.ugc.aweme.commercialize.splash.livesplash.LiveSplashUtils;
import com.ss.android.ugc.aweme.commercialize.utils.AdUtils;
import com.ss.android.ugc.aweme.di.LiveOuterServiceImpl;
import com.ss.android.ugc.aweme.feed.FeedNavigator;
import com.ss.android.ugc.aweme.feed.event.AwemeRefreshEvent;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetAsyncAB;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetCoreHub;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetTask;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.model.VideoItemParams;
import com.ss.android.ugc.aweme.feed.utils.FeedVideoLiveUtils;
import com.ss.android.ugc.aweme.framework.log.AppLog;
import com.ss.android.ugc.aweme.im.sdk.providedservices.IMService;
import com.ss.android.ugc.aweme.im.service.IIMService;
import com.ss.android.ugc.aweme.live.ILiveOuterService;
import com.ss.android.ugc.aweme.live.feedpage.LiveRoomStatus;
import com.ss.android.ugc.aweme.login.utils.LoginUtils;
import com.ss.android.ugc.aweme.main.bubble.BubbleEvent;
import com.ss.android.ugc.aweme.profile.model.User;
import com.ss.android.ugc.aweme.story.live.StoryLiveTracker;
import com.ss.android.ugc.aweme.utils.EventBusHelper;
import com.ss.android.ugc.aweme.utils.FollowUtils;
import com.ss.android.ugc.aweme.utils.TimeStampUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public abstract class AbsFeedLiveIndicatorView extends AsyncBaseVideoItemView {

    /**
     * Built lazily by observeRoomChange, at most once per view; it writes into observedUser rather
     * than into a captured user.
     */
    protected Consumer<LiveRoomStatus> liveStatusConsumer;

    /**
     * Keeps start and stop tasks from being submitted twice in a row; onEvent sets it and
     * resetPlayState clears it.
     */
    protected boolean playingAnimation = false;

    protected FeedUserConsumer liveController;

    /**
     * The user from the latest observeRoomChange call, read by liveStatusConsumer at the moment
     * each status arrives.
     */
    private User observedUser;

    public AbsFeedLiveIndicatorView(View itemTextView) {
        // The second base-class argument is the "widget_open" boolean looked up under
        // WidgetAsyncAB.
        super(itemTextView, ABMockManager.getInstance().getBooleanValue(WidgetAsyncAB.class, true, "widget_open", 31744, true));
    }

    /**
     * 初始化绑定直播人头，主函数实现在子类当中。
     */
    public abstract void updateLiveAuthor(User user, Map<String, Object> params);

    /**
     * Subclass hook, submitted through WidgetCoreHub by delayToCheckLiveShow once a selected
     * page's author is live.
     */
    public abstract void onLiveShow();

    /**
     * Subclass hook that adds entries to a state map already holding "aweme_state";
     * updateLiveState and buildUiState then hand the map on.
     */
    public abstract void addLiveParams(User user, Map<String, Object> params);

    @Override
    public final void bindItem(int stateID, WidgetEvent event) {
        // The content view is attached on the first bind only, because adding a view that already
        // has a parent fails on Android.
        if (!mContentAdded) {
            mContentAdded = true;
            if (mRootView instanceof FrameLayout) {
                ((FrameLayout) mRootView).addView(mContentView);
            }
        }
        if (event == null)
            return;
        // The event data must be a HashMap; any other type makes this cast throw.
        Map<String, Object> stateProperties = (HashMap<String, Object>) event.getData();
        if (stateProperties.get("aweme_state") == null)
            return;
        final Aweme aweme = ((Aweme) stateProperties.get("aweme_state"));
        FeedVideoLiveUtils.bindLiveState(aweme, mRootView, true, true);
        this.updateLiveAuthor(((Aweme) stateProperties.get("aweme_state"))
            .getAuthor(), stateProperties);
    }

    @Override
    public final void registerObservers(DataCenter dataCenter) {
        // With a null data center nothing is observed, and none of these four keys reaches this
        // view.
        if (dataCenter != null)
            dataCenter.observe("startPlayAnimation", mWidgetObserver)
                .observe("stopPlayAnimation", mWidgetObserver)
                .observe("on_page_selected", mWidgetObserver)
                .observe("image_pause", mWidgetObserver);
    }

    @Override
    public final void onEvent(WidgetEvent event) {
        if (event == null)
            return;
        String methodName = event.key;
        switch (methodName) {
            // Pause and stop share resetPlayState, which does nothing if no animation was started.
            case "image_pause":
            case "stopPlayAnimation":
                resetPlayState();
                break;
            case "startPlayAnimation":
                // The animation starts unless the aweme has type 101 and a stream URL model; a
                // null aweme also starts it.
                if (mAweme == null || mAweme.getAwemeType() != 101 || mAweme.getStreamUrlModel() == null) {
                    if (!playingAnimation) {
                        playingAnimation = true;
                        final FeedUserConsumer liveController1 = this.liveController;
                        if (liveController1 != null)
                            WidgetCoreHub.INSTANCE.submit(new WidgetTask(false, new Runnable() {
                                @Override
                                public final void run() {
                                    liveController1.startAnimation();
                                }
                            }));
                    }
                }
                break;
            case "on_page_selected":
                Map<String, Object> stateProperties1 = new HashMap<>();
                stateProperties1.put("aweme_state", mAweme);
                delayToCheckLiveShow();
                break;
            case "awesome_update_data":
                // The same data is re-posted under "video_params", the one key that buildUiState
                // turns into a "ui_state" event.
                final WidgetEvent widgetEvent = new WidgetEvent("video_params", event.getData());
                postWidgetEvent(widgetEvent);
                break;
        }
    }

    /**
     * Runs only for an aweme with an author whom liveController reports as live; an aweme that is
     * itself a live room gets no onLiveShow.
     */
    private void delayToCheckLiveShow() {
        if (mAweme != null && mAweme.getAuthor() != null) {
            if (liveController.isLiving(mAweme.getAuthor())) {
                if (!FeedVideoLiveUtils.isLiveRoomAweme(mAweme))
                    WidgetCoreHub.INSTANCE.submit(new WidgetTask(false, new Runnable() {
                        @Override
                        public final void run() {
                            onLiveShow();
                        }
                    }));
            }
        }
    }


    @Override
    public final void bind(VideoItemParams params) {
        super.bind(params);
    }

    /**
     * The map's params come from mAweme's author, while updateLiveAuthor receives the given user,
     * which may be a different object; mAweme must be non-null.
     */
    public final void updateLiveState(User user) {
        final Map<String, Object> stateProperties = new HashMap<>();
        stateProperties.put("aweme_state", mAweme);
        this.addLiveParams(mAweme.getAuthor(), stateProperties);
        this.updateLiveAuthor(user, stateProperties);
    }

    public final void enterLiveRoom(String enterType) {
        // The bubble event and the hidden IM live notification happen before the interception
        // checks, so they also run when entry is blocked.
        EventBusHelper.post(new BubbleEvent());

        IIMService imService = (IIMService) IMService.createIIMServicebyMonsterPlugin(false);
        if (imService != null) {
            imService.hideLiveNotification();
        }
        if (isClickIntercepted() || LoginUtils.isLoginIntercepted(mAweme)) {
            AppLog.log(4, "FeedAvatarView", "turnProfile failed because return FeedAvatar");
            return;
        }
        // Unplayable or deleted content only shows a toast, whose text depends on whether the
        // aweme is an image post.
        if (mAweme != null && (!mAweme.isCanPlay() || mAweme.isDelete())) {
            if (mAweme.isImage()) {
                AudioRingerState.makeText(mContext, 2131564383).show();
            } else {
                AudioRingerState.makeText(mContext, 2131573176).show();
            }
            return;
        }
        if (mAweme == null || mAweme.getAuthor() == null) {
            AppLog.log(4, "FeedAvatarView", "aweme == null FeedAvatarView");
            return;
        }
        // The refresh event is posted before the live-init check, so it is sent even when the room
        // is not opened because live is still initializing.
        notifyEnterLiveRoom(19);
        final User author = mAweme.getAuthor();

        if (((ILiveOuterService) LiveOuterServiceImpl.createILiveOuterServicebyMonsterPlugin(false))
            .getLiveInitService().isInitializing()) {
            return;
        }
        // Order of choice: a splash-live aweme not yet handled, then a live-link ad, then normal
        // room navigation.
        if (LiveSplashUtils.isSplashLive(mAweme) && !FeedVideoLiveUtils.isSplashLiveHandled(mAweme)) {
            FeedVideoLiveUtils.openSplashLive(mContext, mAweme);
        } else if (AdUtils.isLiveLinkAd(mAweme)) {
            AdManager.getInstance().openAdLive(mContext, mAweme);
        } else {
            String enterRecordEvent = "";
            // Stays -1 except in the follow feed; from "homepage_hot", for example, the bundle's
            // "order" is -1.
            int position = -1;
            // All three branches log and record the same value as mEventType; only the follow
            // branch also records the feed position.
            if (TextUtils.equals(mEventType, "homepage_hot")) {
                StoryLiveTracker.logEnterLive(mContext, "homepage_hot", author.getRequestId(),
                    author.getUid(), author.roomId, mAweme.getAid());
                enterRecordEvent = "homepage_hot";
            } else {
                if (TextUtils.equals(mEventType, "homepage_follow")) {
                    StoryLiveTracker.logEnterLive(mContext, "homepage_follow", author.getRequestId(),
                        author.getUid(), author.roomId, mAweme.getAid());
                    enterRecordEvent = "homepage_follow";
                    if (mAweme != null) {
                        position = mAweme.getAwemePosition();
                    }
                } else {
                    StoryLiveTracker.logEnterLive(mContext, mEventType, author.getRequestId(),
                        author.getUid(), author.roomId, mAweme.getAid());
                    enterRecordEvent = mEventType;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("live.intent.extra.ENTER_AWEME_ID", mAweme.getAid());
            bundle.putString("live.intent.extra.REQUEST_ID", author.getRequestId());
            bundle.putString("enter_method", "video_head");
            bundle.putInt("order", position);
            bundle.putString("enter_type", enterType);

            // "anchor_type" is "followed" or "unfollowed" and is set only when the aweme is not
            // itself a live room.
            if (!FeedVideoLiveUtils.isLiveRoomAweme(mAweme)) {
                String anchorType = FollowUtils.isFollowed(mAweme) ? "followed" : "unfollowed";
                bundle.putString("anchor_type", anchorType);
            }

            // Dou+ ads add their log extra, creative id and ad id as a serializable map, plus a
            // flag marking that entry.
            if (AdUtils.isDouPlusAd(mAweme)) {
                HashMap<String, Object> logExtra = new HashMap<>();
                logExtra.put("log_extra", mAweme.getAwemeRawAd().getLogExtra());
                logExtra.put("value", mAweme.getAwemeRawAd().getCreativeId());
                logExtra.put("ad_id", mAweme.getAwemeRawAd().getAdId());
                bundle.putSerializable("live_douplus_log_extra", logExtra);
                bundle.putBoolean("enter_from_dou_plus", true);
            }

            FeedNavigator.openLiveRoom(mContext, mAweme.getAuthor(), null, enterRecordEvent, bundle);
        }
    }

    @Override
    public final void unbind(VideoItemParams params) {
        super.unbind(params);
    }

    /**
     * Needs an aweme with an author, or nothing is stored; each later call only swaps
     * observedUser.
     */
    public final void observeRoomChange(final User result) {
        if (mAweme == null) {
            return;
        }
        if (mAweme.getAuthor() == null) {
            return;
        }
        observedUser = result;
        if (liveStatusConsumer == null) {
            // Created once. Room updates write to the user passed in the latest call.
            liveStatusConsumer = new Consumer<LiveRoomStatus>() {
                @Override
                public void accept(LiveRoomStatus roomStatus) {
                    if (mAweme == null) {
                        return;
                    }
                    if (mAweme.getAuthor() == null) {
                        return;
                    }
                    // A status matches when the aweme's author uid string equals its numeric
                    // userId as text, so uid "123" matches userId 123. The roomId goes to
                    // observedUser, and the view refreshes from mAweme's author only for
                    // non-splash, non-live-ad awemes whose observed user is not live.
                    if (TextUtils.equals(mAweme.getAuthorUid(), String.valueOf(roomStatus.userId))) {
                        //更新数据源
                        observedUser.roomId = roomStatus.roomId;
                        //UI展示
                        if (!LiveSplashUtils.isLiveSplashAweme(mAweme) && !AdUtils.isLiveAd(mAweme)) {
                            if (!observedUser.isLive()) {
                                updateLiveState(mAweme.getAuthor());
                            }
                        }
                    }
                }
            };
        }
    }

    @Override
    public final WidgetEvent buildUiState(WidgetEvent uiEvent) {
        if (uiEvent == null)
            return null;
        super.buildUiState(uiEvent);
        if (TextUtils.equals(uiEvent.key, "video_params")) {
            final Aweme aweme = mAweme;
            final Map<String, Object> stateProperties = new HashMap<>();
            WidgetEvent newEvent = new WidgetEvent("ui_state", stateProperties);
            stateProperties.put("aweme_state", aweme);
            this.addLiveParams(aweme.getAuthor(), stateProperties);
            return newEvent;
        }
        return null;
    }

    protected void notifyEnterLiveRoom(int type) {
        // Carry the request id from the feed request over to the aweme
        if (mRequestParams != null) {
            String requestId;
            // A missing "request_id" key throws JSONException and is treated as empty, so the
            // aweme keeps its own request id.
            try {
                requestId = mRequestParams.getString("request_id");
            } catch (JSONException e) {
                requestId = "";
            }
            if (!TextUtils.isEmpty(requestId)) {
                mAweme.setRequestId(requestId);
            }
        }
        // Without a data center the request id may still be copied, but no AwemeRefreshEvent is
        // published under "feed_internal_event".
        if (mDataCenter == null)
            return;
        AwemeRefreshEvent refreshEvent = new AwemeRefreshEvent(
            type,
            mAweme);
        mDataCenter.put("feed_internal_event", refreshEvent);
    }

    /**
     * The early return means repeated pause or stop events queue just one stop task per started
     * animation.
     */
    public void resetPlayState() {
        if (!playingAnimation) {
            return;
        }
        playingAnimation = false;
        final FeedUserConsumer liveController1 = this.liveController;
        if (liveController1 != null)
            WidgetCoreHub.INSTANCE.submit(new WidgetTask(false, new Runnable() {
                @Override
                public final void run() {
                    liveController1.stopAnimation();
                }
            }));

    }

    @Override
    public final void onUnbind() {
        super.onUnbind();
    }

    /**
     * Events for other users are ignored. A finished event clears roomId, and a non-zero roomId
     * sets it. LiveAvManager is told only when roomId goes between zero and non-zero: with roomId
     * 0, an event with 55 notifies and stores 55, then a following 66 is stored without notifying.
     * An unparsable uid leaves id at 0.
     */
    @Subscribe
    public void onLiveStatusEvent(LiveStatusEvent event) {
        final User author = mAweme.getAuthor();
        long id = 0;
        try {
            id = Long.parseLong(author.getUid());
        } catch (Throwable e) {

        }
        if (author != null) {
            if (!String.valueOf(event.userId).equals(author.getUid())) {
                return;
            }
            if (event.isFinished == true) {
                if (author.roomId != 0) {
                    LiveAvManager.getInstance().onLiveStateChanged(id);
                }
                author.roomId = 0;
            } else if (event.roomId != 0) {
                if (author.roomId == 0) {
                    LiveAvManager.getInstance().onLiveStateChanged(id);
                }
                author.roomId = event.roomId;
            }
            updateLiveState(author);
        }
    }

    /**
     * Logs the live show at most once per day: the stored timestamp is set to now after logging,
     * so later calls that day are skipped.
     */
    public final void reportLiveShow() {
        if (!TimeStampUtils.isToday(LiveShowRecorder.getInstance().getTodayTimeStamp())) {
            StoryLiveTracker.logLiveShow(mEventType, "video_head");
            LiveShowRecorder.getInstance().setTodayTimeStamp(System.currentTimeMillis());
        }
    }
}
