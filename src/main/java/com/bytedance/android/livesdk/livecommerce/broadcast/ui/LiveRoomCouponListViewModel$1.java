package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import androidx.core.util.Pair;

import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api2.Coupon;
import com.bytedance.android.livesdk.livecommerce.api2.CouponListResponse;
import com.bytedance.android.livesdk.livecommerce.broadcast.CouponList;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Callback for loading a further page of coupons. It appends to couponList and reports which range
 * changed.
 */
public final class LiveRoomCouponListViewModel$1 implements Callback2 {
    public static ChangeQuickRedirect quickRedirect;
    final LiveRoomCouponListViewModel model;
    final LiveRoomCouponListViewModel.OnCouponTextListener listener;

    LiveRoomCouponListViewModel$1(LiveRoomCouponListViewModel liveRoomCouponListViewModel,
            LiveRoomCouponListViewModel.OnCouponTextListener onCouponTextListener) {
        this.model = liveRoomCouponListViewModel;
        this.listener = onCouponTextListener;
    }

    @Override
    public final void onSuccess(Object o) {
        CouponListResponse couponListResponse = (CouponListResponse) o;
        // A non-zero statusCode is ignored, so the listener is not told. Only status 0 and onError
        // reach showEmptyCouponText.
        if (!PatchProxy.proxy(new Object[]{couponListResponse}, this, quickRedirect, false, 32928).isSupported
                && couponListResponse.statusCode == 0) {
            this.model.hasMore = couponListResponse.hasMore;
            // Page 2 from the server gives nextPage 3.
            this.model.nextPage = couponListResponse.page + 1;
            // Taken before appending, so size is the index of the first new coupon.
            int size = this.model.couponList.coupons.size();
            CouponList couponList = this.model.couponList;
            // Append the loaded page to the list
            if (!PatchProxy.proxy(new Object[]{couponListResponse}, couponList, CouponList.quickRedirect, false, 32680)
                    .isSupported && couponListResponse != null) {
                List<Coupon> list = couponListResponse.coupons;
                if (list != null) {
                    for (Coupon coupon : list) {
                        CouponInfo couponInfo = LiveCommerceUtils.toCouponInfo(coupon);
                        couponList.coupons.add(couponInfo);
                    }
                }
            }
            int size2 = couponListResponse.coupons != null ? couponListResponse.coupons.size() : 0;
            ECLivePromotionManager.getInstance().couponRequestManager.setCurrentCouponId(couponListResponse.currentCouponId);
            // Pair of (start, count). With 20 coupons already held and 10 loaded, observers get
            // (20, 10).
            this.model.getPageChangeEvent().postValue(new Pair(Integer.valueOf(size), Integer.valueOf(size2)));
            this.listener.showEmptyCouponText();
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, quickRedirect, false, 32927).isSupported) {
            return;
        }
        // The listener is still released, but hasMore and nextPage stay unchanged.
        this.listener.showEmptyCouponText();
    }
}
