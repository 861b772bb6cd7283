package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Shows the loading view on each event. The Void value carries nothing; only the event itself
 * matters.
 */
public class LiveRoomCouponListFragment$8 implements Observer<Void> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onChanged(Void aVoid) {
        if (PatchProxy.proxy(new Object[]{aVoid}, this, changeQuickRedirect, false, 32904)
            .isSupported) {
            return;
        }
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    LiveRoomCouponListFragment$8(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
