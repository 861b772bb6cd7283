/*
 * Drives a live story item view from LiveStoryInfo data and a LiveStoryAnimator. The constructor
 * registers a visibility listener on the view. bindData either hides the view or passes the
 * avatars to the animator, shows the view and posts a tab event. After that, visibility changes
 * start, pause or stop the animator, and a detach stops it.
 */
package com.ss.android.ugc.aweme.main.story.live;

import android.view.View;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.main.event.MainTabEvent;
import com.ss.android.ugc.aweme.main.story.live.animator.LiveStoryAnimator;
import com.ss.android.ugc.aweme.main.story.live.view.AbsLiveStoryItemView;
import com.ss.android.ugc.aweme.main.story.live.view.LiveStoryItemCallbacks;
import com.ss.android.ugc.aweme.profile.model.FollowStatus;
import com.ss.android.ugc.aweme.utils.EventBusHelper;

public class LiveStoryPresenterImpl implements LiveStoryPresenter {
    public static ChangeQuickRedirect patchRedirect;
    protected AbsLiveStoryItemView view;
    protected LiveStoryAnimator animator;
    /**
     * Set true when bindData succeeds; while it is false, the listener hides the view on any
     * visibility change.
     */
    protected boolean hasLive;

    private LiveStoryItemCallbacks.StoryVisibilityListener listener =
            new LiveStoryItemCallbacks.StoryVisibilityListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onDetached() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 138089).isSupported) {
                        return;
                    }
                    // Detaching stops the animator so it is not left running for a view that is no
                    // longer attached.
                    animator.stop();
                }

                @Override
                public final void onVisibilityChanged(int state) {
                    if (PatchProxy.proxy(new Object[]{state}, this, patchRedirect, false, 138090).isSupported) {
                        return;
                    }
                    // Without bound live data, the view is forced GONE instead of animating.
                    if (!hasLive) {
                        view.setVisibility(View.GONE);
                        return;
                    }
                    // VISIBLE starts the animator, INVISIBLE pauses it and GONE stops it; any
                    // other value changes nothing.
                    if (state == View.VISIBLE) {
                        startAnimation();
                    } else if (state == View.INVISIBLE) {
                        animator.pause();
                    } else if (state == View.GONE) {
                        stopAnimation();
                    }
                }
            };

    public LiveStoryPresenterImpl(AbsLiveStoryItemView view, LiveStoryAnimator animator) {
        this.view = view;
        this.animator = animator;
        // The listener field is initialised before the constructor body runs, so the value
        // registered here is never null.
        this.view.setListener(listener);
    }

    @Override
    public final View getView() {
        return view;
    }


    @Override
    public final void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 138092).isSupported) {
            return;
        }
        animator.stop();
    }

    @Override
    public final void bindData(LiveStoryInfo avatarInfo) {
        if (PatchProxy.proxy(new Object[]{avatarInfo}, this, patchRedirect, false, 138091).isSupported) {
            return;
        }
        // Null info, an empty avatar list or a disabled flag each hide the view and leave hasLive
        // untouched.
        if (avatarInfo == null || CollectionUtils.isEmpty(avatarInfo.avatarList) || !avatarInfo.enable) {
            view.setVisibility(View.GONE);
            return;
        }

        // With no animator there is nothing to show the avatars, so the view is hidden as well.
        if (animator == null) {
            view.setVisibility(View.GONE);
            return;
        }
        // The steps run in this order: avatars go to the animator, the flag is set, the view is
        // shown, the request id is passed on, and MainTabEvent(2) is posted through postLiveEvent.
        animator.setAvatars(avatarInfo.avatarList);
        hasLive = true;
        view.setVisibility(View.VISIBLE);
        view.setRequestId(avatarInfo.getRequestId());
        postLiveEvent("LiveEvent", "2");
    }

    /**
     * Posts the matching event to the event bus.
     */
    private void postLiveEvent(String eventType, String... params) {
        if (PatchProxy.proxy(new Object[]{eventType, params}, this, patchRedirect, false, 138094).isSupported) {
            return;
        }
        // An eventType equal to FollowStatus's simple name posts an empty FollowStatus and ignores
        // params.
        if (FollowStatus.class.getSimpleName().equals(eventType)) {
            EventBusHelper.post(new FollowStatus());
            return;
        }
        // Any other eventType needs at least one param; only a first param of "2" posts
        // MainTabEvent(2), and anything else posts nothing.
        if (params[0].equals("2")) {
            EventBusHelper.post(new MainTabEvent(2));
        }
    }

    @Override
    public final void setEnterFrom(String from) {
        view.fromPage = from;
    }

    @Override
    public final void startAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 138093).isSupported) {
            return;
        }
        animator.start();
    }

}
