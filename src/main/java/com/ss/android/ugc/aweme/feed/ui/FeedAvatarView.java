/*
 * Binds the author avatar, follow button and live ring of a feed video item, and runs their
 * animations from DataCenter events. bind snapshots the aweme, its ad and the event type, then
 * refresh queues the avatar load on WidgetCoreHub and sets follow and ring visibility from the
 * author. A startPlayAnimation event pops the avatar once and queues the consumer's ring pulse;
 * playingAnimation guards this and the animator listeners clear it. A stopPlayAnimation event
 * stops the pulse. Tapping follow calls the follow API and posts the new FollowStatus on EventBus,
 * and every registered instance handles it by queuing a FollowStatusUpdateTask.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent;
import com.ss.android.ugc.aweme.base.ui.SmartAvatarBorderView;
import com.ss.android.ugc.aweme.commercialize.utils.AvatarCallback;
import com.ss.android.ugc.aweme.feed.api.FeedApi;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.AsyncBaseVideoItemView;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetCoreHub;
import com.ss.android.ugc.aweme.feed.feedwidget.widgetcore.WidgetTask;
import com.ss.android.ugc.aweme.feed.model.VideoItemParams;
import com.ss.android.ugc.aweme.profile.model.FollowStatus;
import com.ss.android.ugc.aweme.profile.model.User;
import com.ss.android.ugc.aweme.utils.AvatarUrlUtils;
import com.ss.android.ugc.aweme.utils.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 视频右侧的作者头像：直播中时外圈呼吸，未关注时显示关注按钮，关注后按关注事件刷新
 */
public class FeedAvatarView extends AsyncBaseVideoItemView {
    public static ChangeQuickRedirect redirect;

    /**
     * The 48dp avatar size converted to pixels in initView; BindAvatarTask uses it for both width
     * and height.
     */
    int avatarSize;
    /**
     * Set when a pop starts and cleared by the end listeners, so a second startPlayAnimation
     * during a running pop is ignored.
     */
    boolean playingAnimation;
    Object awemeState;
    Object adState;
    Object eventTypeState;
    SmartAvatarBorderView avatarView;
    View followView;
    View liveRing;
    /**
     * Built with liveRing as its content view and no lottie, text or divider, so its
     * startAnimation path is the scale pulse on the ring.
     */
    FeedUserConsumer userConsumer;

    public FeedAvatarView(View rootView) {
        super(rootView);
    }

    @Override
    public void initView(View view) {
        avatarView = view.findViewById(R.id.feed_avatar);
        followView = view.findViewById(R.id.feed_follow);
        liveRing = view.findViewById(R.id.feed_live_ring);
        avatarSize = (int) UIUtils.dip2Px(mContext, 48);
        userConsumer = new FeedUserConsumer(true, liveRing, null, null, null, null);
        followView.setOnClickListener(v -> follow(new AvatarRefreshCallback(this)));
        // Registration here pairs with the unregister in release.
        EventBusHelper.register(this);
    }

    @Override
    public void registerObservers(DataCenter dataCenter) {
        if (dataCenter != null) {
            // Both animation keys are delivered to onEvent; with a null DataCenter the view gets
            // no animation events.
            dataCenter.observe("startPlayAnimation", this).observe("stopPlayAnimation", this);
        }
    }

    @Override
    public void bind(VideoItemParams params) {
        super.bind(params);
        awemeState = mAweme;
        adState = mAweme == null ? null : mAweme.getAwemeRawAd();
        eventTypeState = mEventType;
        refresh();
    }

    public void refresh() {
        // With no aweme or no author, the views keep whatever the previous bind set.
        if (mAweme == null || mAweme.getAuthor() == null) {
            return;
        }
        User author = mAweme.getAuthor();
        // The avatar image is loaded through a WidgetCoreHub task instead of inline.
        WidgetCoreHub.INSTANCE.submit(new WidgetTask(false, new BindAvatarTask(this, avatarView, "FeedAvatarView")));
        // A follow status of 0 shows the follow button; any other value hides it.
        followView.setVisibility(author.getFollowStatus() == 0 ? View.VISIBLE : View.GONE);
        liveRing.setVisibility(userConsumer.isLiving(author) ? View.VISIBLE : View.GONE);
        // With feedVideoLive false, the consumer's live flag equals the author's live state, and
        // its pulse is stopped when the author is not live.
        userConsumer.accept(author, getClass(), null, mAweme, false);
    }

    @Override
    public void onEvent(WidgetEvent event) {
        if (event == null || mAweme == null) {
            return;
        }
        if ("startPlayAnimation".equals(event.key)) {
            // Runs only for live authors and only when no pop is running; for example, two start
            // events 100ms apart produce a single 300ms pop.
            if (!playingAnimation && userConsumer.isLiving(mAweme.getAuthor())) {
                playingAnimation = true;
                // Scales from 0.9 back to 1 on both axes.
                ObjectAnimator pop = ObjectAnimator.ofPropertyValuesHolder(avatarView,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f, 1f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f, 1f));
                pop.setDuration(300);
                pop.addListener(new AvatarPopEndListener(this));
                pop.start();
                // The ongoing ring pulse is queued to start alongside the pop.
                WidgetCoreHub.INSTANCE.submit(new WidgetTask(false, new StartAnimationTask(this, userConsumer)));
            }
        } else if ("stopPlayAnimation".equals(event.key)) {
            // Stops the ring pulse and resets the ring's scale to 1.
            userConsumer.stopAnimation();
            // A zero-length animation snaps X scale to 1, and its end listener clears
            // playingAnimation so the next start event can pop again.
            ObjectAnimator settle = ObjectAnimator.ofFloat(avatarView, View.SCALE_X, 1f);
            settle.setDuration(0);
            settle.addListener(new AvatarSettleEndListener(this));
            settle.start();
        }
    }

    /** 关注作者；成功后广播关注状态，再刷新头像 */
    void follow(AvatarCallback callback) {
        if (mAweme == null || mAweme.getAuthor() == null) {
            return;
        }
        String uid = mAweme.getAuthorUid();
        FeedApi.API.follow(uid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // An unsuccessful response posts nothing and skips the callback; a network
                    // error only shows a toast.
                    if (response.isSuccess()) {
                        // Broadcasts the server's follow status for this uid, and each subscribed
                        // avatar view, this one included, receives it in onFollowEvent.
                        EventBusHelper.post(new FollowStatus(uid, response.followStatus));
                        callback.onCallback();
                    }
                }, throwable -> UIUtils.displayToast(mContext, R.string.feed_network_error));
    }

    @Subscribe
    public void onFollowEvent(FollowStatus followStatus) {
        // The current mAweme is passed in with the status, and the queued task applies the change.
        WidgetCoreHub.INSTANCE.submit(new WidgetTask(false, new FollowStatusUpdateTask(this, followStatus, mAweme)));
    }

    /** 作者关注状态变了：已关注时收起关注按钮 */
    void onFollowStatusChanged(int followStatus, Map<String, Object> states, boolean animate) {
        // Same rule as refresh: status 0 shows the button, anything else hides it.
        followView.setVisibility(followStatus == 0 ? View.VISIBLE : View.GONE);
        if (mDataCenter != null) {
            // Publishes the states map under follow_status_changed for observers of that key;
            // without a DataCenter nothing is published.
            mDataCenter.put("follow_status_changed", states);
        }
    }

    @Override
    public void release() {
        // The consumer's animation is stopped before unregistering, so no ring pulse keeps running
        // on a released view.
        userConsumer.stopAnimation();
        EventBusHelper.unregister(this);
    }

    /**
     * Starts the consumer's avatar animation. When PatchProxy reports the call as supported,
     * startAnimation is skipped.
     */
    public static final class StartAnimationTask implements Runnable {
        public static ChangeQuickRedirect changeRedirect;
        final FeedUserConsumer consumer;
        final FeedAvatarView avatarView;

        StartAnimationTask(FeedAvatarView feedAvatarView, FeedUserConsumer feedUserConsumer) {
            this.avatarView = feedAvatarView;
            this.consumer = feedUserConsumer;
        }

        public final void run() {
            if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 104143).isSupported) {
                return;
            }
            this.consumer.startAnimation();
        }
    }

    /**
     * Captures the view, border view and load tag so that the avatar bind can run later as a
     * WidgetCoreHub task.
     */
    public static final class BindAvatarTask implements Runnable {
        public static ChangeQuickRedirect changeRedirect;
        final SmartAvatarBorderView borderView;
        final String loadTag;
        final FeedAvatarView avatarView;

        BindAvatarTask(FeedAvatarView feedAvatarView, SmartAvatarBorderView smartAvatarBorderView, String loadTag) {
            this.avatarView = feedAvatarView;
            this.borderView = smartAvatarBorderView;
            this.loadTag = loadTag;
        }

        /**
         * mAweme is read when the task runs, not when it is created, so the avatar bound is the one
         * current at run time.
         */
        public final void run() {
            if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 104145).isSupported) {
                return;
            }
            // The thumb is bound square, avatarSize by avatarSize, using the given load tag.
            this.borderView.bindAvatar(this.avatarView.mAweme.getAuthor().getAvatarThumb(), AvatarUrlUtils.getImageSize(101), this.avatarView.avatarSize, this.avatarView.avatarSize, this.loadTag, true);
        }
    }

    /**
     * Attached to the 300ms pop started on startPlayAnimation.
     */
    static final class AvatarPopEndListener implements AnimatorListener {
        final FeedAvatarView avatarView;

        AvatarPopEndListener(FeedAvatarView feedAvatarView) {
            this.avatarView = feedAvatarView;
        }

        /**
         * Clearing the flag lets the next startPlayAnimation run. Animator.cancel also ends in
         * onAnimationEnd, so a cancel clears it too.
         */
        public final void onAnimationEnd(Animator animator) {
            this.avatarView.playingAnimation = false;
        }

        public final void onAnimationRepeat(Animator animator) {
        }

        public final void onAnimationCancel(Animator animator) {
        }

        public final void onAnimationStart(Animator animator) {
        }
    }

    /**
     * Attached to the zero-length settle run on stopPlayAnimation.
     */
    static final class AvatarSettleEndListener implements AnimatorListener {
        final FeedAvatarView avatarView;

        AvatarSettleEndListener(FeedAvatarView feedAvatarView) {
            this.avatarView = feedAvatarView;
        }

        /**
         * Same reset as the other listener. A cancelled animation also reaches onAnimationEnd, so the
         * flag never stays set.
         */
        public final void onAnimationEnd(Animator animator) {
            this.avatarView.playingAnimation = false;
        }

        public final void onAnimationRepeat(Animator animator) {
        }

        public final void onAnimationCancel(Animator animator) {
        }

        public final void onAnimationStart(Animator animator) {
        }
    }
}
