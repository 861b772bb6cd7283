package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Hides the loading view on each event. The Void value is ignored, and only the event itself
 * matters.
 */
public class LiveRoomCouponListFragment$9 implements Observer<Void> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onChanged(Void aVoid) {
        if (PatchProxy.proxy(new Object[]{aVoid}, this, changeQuickRedirect, false, 32905)
            .isSupported) {
            return;
        }
        fragment.loadingView.setVisibility(View.GONE);
    }

    LiveRoomCouponListFragment$9(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
