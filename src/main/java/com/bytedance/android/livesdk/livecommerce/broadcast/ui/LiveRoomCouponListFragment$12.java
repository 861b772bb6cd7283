package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Hides every guide bubble at once by hiding their shared container.
 */
public class LiveRoomCouponListFragment$12 implements Observer<Void> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onChanged(Void v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 32886)
            .isSupported) {
            return;
        }
        // The container may not exist yet when the event arrives, so null is skipped.
        if (fragment.bubbleContainer != null)
            fragment.bubbleContainer.setVisibility(View.GONE);
    }

    LiveRoomCouponListFragment$12(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
