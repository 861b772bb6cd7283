/*
 * Wires FeedLiveIndicatorViewV3's views and clicks for ButterKnife. The constructor finds each
 * required view under the given root and assigns it to the target's fields. It also attaches
 * debounced listeners that forward title clicks to onTitleClick and banner clicks to onClick.
 * unbind reverses all of this, and a second call fails.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedLiveIndicatorViewV3_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The target and both clickable views are kept so that unbind can clear their fields and
     * detach the listeners.
     */
    private FeedLiveIndicatorViewV3 target;
    private View titleView;
    private View clickView;

    public FeedLiveIndicatorViewV3_ViewBinding(FeedLiveIndicatorViewV3 feedLiveIndicatorViewV3, View view) {
        this.target = feedLiveIndicatorViewV3;
        // findRequiredView throws if the id is missing; the description text names the field and
        // method in that error.
        View titleTarget = Utils.findRequiredView(view, 2131171933, "field 'mTitle' and method 'onTitleClick'");
        feedLiveIndicatorViewV3.mTitle = Utils.castView(titleTarget, 2131171933, "field 'mTitle'", TextView.class);
        this.titleView = titleTarget;
        // DebouncingOnClickListener filters out rapid repeat taps before forwarding to the target.
        titleTarget.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public final void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 104436).isSupported) {
                    return;
                }
                feedLiveIndicatorViewV3.onTitleClick(view);
            }
        });
        feedLiveIndicatorViewV3.mLottieAnimationView = Utils.findRequiredViewAsType(view, 2131170270, "field 'mLottieAnimationView'", LottieAnimationView.class);
        feedLiveIndicatorViewV3.mTvLiving = Utils.findRequiredViewAsType(view, 2131176398, "field 'mTvLiving'", TextView.class);
        feedLiveIndicatorViewV3.divider = Utils.findRequiredView(view, 2131166677, "field 'divider'");
        // This view is only a click source; it is not stored on the target.
        View clickTarget = Utils.findRequiredView(view, 2131166675, "method 'onClick'");
        this.clickView = clickTarget;
        clickTarget.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public final void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 104437).isSupported) {
                    return;
                }
                feedLiveIndicatorViewV3.onClick(view);
            }
        });
    }

    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 104438).isSupported) {
            return;
        }
        FeedLiveIndicatorViewV3 feedLiveIndicatorViewV3 = this.target;
        // A null target means unbind already ran, so the second call throws IllegalStateException
        // instead of dereferencing cleared views.
        if (feedLiveIndicatorViewV3 != null) {
            this.target = null;
            feedLiveIndicatorViewV3.mTitle = null;
            feedLiveIndicatorViewV3.mLottieAnimationView = null;
            feedLiveIndicatorViewV3.mTvLiving = null;
            feedLiveIndicatorViewV3.divider = null;
            this.titleView.setOnClickListener(null);
            this.titleView = null;
            this.clickView.setOnClickListener(null);
            this.clickView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
