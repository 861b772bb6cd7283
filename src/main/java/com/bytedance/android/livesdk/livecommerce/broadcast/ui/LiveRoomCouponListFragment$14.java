package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;

import bolts.Task;

import com.bytedance.android.livesdk.livecommerce.CouponRequestManager;
import com.bytedance.android.livesdk.livecommerce.CouponRequestManager.SetCouponContinuation;
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api.ProductRequest;
import com.bytedance.android.livesdk.livecommerce.events.SendCouponsEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Positive button of the bind confirmation dialog. The bundle holds the coupon's meta_id, shop_id
 * and self_shop.
 */
public final class LiveRoomCouponListFragment$14 implements android.content.DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean started = false;
        if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 32894)
            .isSupported) {
            return;
        }
        // The dialog closes even when no request starts.
        dialog.dismiss();
        LiveRoomCouponListViewModel viewModel = fragment.viewModel;
        // Answered: the list page made again after a turn of the phone does not ask again.
        viewModel.getDistributeEvent().setValue(null);
        if (!PatchProxy.proxy(new Object[]{bundle}, viewModel, LiveRoomCouponListViewModel.changeQuickRedirect, false, 32965)
            .isSupported) {
            CouponRequestManager requestManager = ECLivePromotionManager.getInstance().couponRequestManager;
            viewModel.bindCallback = new LiveRoomCouponListViewModel.SetCouponCallback(viewModel);
            requestManager.setBindCallback(viewModel.bindCallback);
            // Missing keys give null strings and 0 for self_shop.
            String metaId = bundle.getString("meta_id");
            String shopId = bundle.getString("shop_id");
            int selfShop = bundle.getInt("self_shop");
            String roomId = viewModel.roomId;
            PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId, metaId, shopId, selfShop}, requestManager,
                CouponRequestManager.changeQuickRedirect, false, 32454);
            // A redirect result decides on its own whether a request counts as started. Otherwise
            // only state 1 starts one. Any other state, such as 2 while an earlier request runs,
            // leaves started false, so a repeated tap does nothing.
            if (result.isSupported) {
                started = (Boolean) result.result;
            } else if (requestManager.state == 1) {
                // mark the manager busy until the request finishes
                requestManager.state = 2;
                PatchProxyResult apiResult = PatchProxy.proxy(new Object[]{roomId, metaId}, null,
                    CouponApi.changeRedirect, true, 33960);
                Task task;
                if (apiResult.isSupported) {
                    task = (Task) apiResult.result;
                } else {
                    task = CouponApi.request("ttlive_live_author_setcoupon", new ProductRequest(roomId, metaId));
                }
                // The result handler runs on the UI thread and receives all four values.
                task.continueWith(new SetCouponContinuation(requestManager, roomId, metaId, shopId, selfShop), Task.UI_THREAD_EXECUTOR);
                started = true;
            }
            // Loading, the send event and bindTime happen only for a request that started.
            // bindTime is later subtracted to report how long coupons were being sent.
            if (started) {
                viewModel.getShowLoadingEvent().postValue(null);
                new SendCouponsEvent(metaId, viewModel.anchorId, viewModel.roomId, viewModel.eventSource).send();
                viewModel.bindTime = SystemClock.elapsedRealtime();
            }
        }
    }

    LiveRoomCouponListFragment$14(LiveRoomCouponListFragment livecommercebroadcastuiliveroomcouponlistfragment, Bundle bundle) {
        this.fragment = livecommercebroadcastuiliveroomcouponlistfragment;
        this.bundle = bundle;
    }

    // instance variable
    final LiveRoomCouponListFragment fragment;
    final Bundle bundle;
}
