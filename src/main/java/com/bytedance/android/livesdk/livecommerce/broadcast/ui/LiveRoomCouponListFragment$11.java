package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Shows the coupon-detail guide bubble. The published string becomes the bubble text.
 */
public class LiveRoomCouponListFragment$11 implements Observer<String> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onChanged(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 32885)
            .isSupported) {
            return;
        }
        // Null or empty text shows nothing. Posting waits until the anchor view has been laid out,
        // so the rect read from it is valid.
        if (!PatchProxy.proxy(new Object[]{id}, fragment, LiveRoomCouponListFragment.changeQuickRedirect, false, 32911)
            .isSupported && !TextUtils.isEmpty(id)) {
            fragment.anchorView.post(new LiveRoomCouponListFragment$3(fragment, id));
        }
    }

    LiveRoomCouponListFragment$11(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
