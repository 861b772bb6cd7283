package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Tells the adapter that items were inserted. pair.first is the start index, and pair.second is
 * passed as the second argument.
 */
public class LiveRoomCouponListFragment$6 implements Observer<Pair<Integer,Integer>> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onChanged(Pair<Integer,Integer> pair) {
        if (PatchProxy.proxy(new Object[]{pair}, this, changeQuickRedirect, false, 32902)
            .isSupported) {
            return;
        }
        // Either half being null leaves the adapter untouched, since unboxing null would throw.
        if (pair == null || pair.first == null)
            return;
        if (pair.second == null)
            return;
        int start = pair.first;
        int end = pair.second;
        fragment.adapter.notifyItemRangeInserted(start, end);
    }

    LiveRoomCouponListFragment$6(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
}
