package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.android.livesdk.livecommerce.CouponRequestManager;
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager;
import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api2.Coupon;
import com.bytedance.android.livesdk.livecommerce.api2.CouponListResponse;
import com.bytedance.android.livesdk.livecommerce.broadcast.CouponList;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.bytedance.android.livesdk.livecommerce.util.PreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Callback for the first coupon page. It replaces couponList, refreshes the panel, and calls
 * applyCoupon when liveStatus is 2.
 */
public final class LiveRoomCouponListViewModel$2 implements Callback2 {
    public static ChangeQuickRedirect quickRedirect;
    final LiveRoomCouponListViewModel viewModel;

    LiveRoomCouponListViewModel$2(LiveRoomCouponListViewModel liveRoomCouponListViewModel) {
        this.viewModel = liveRoomCouponListViewModel;
    }

    @Override
    public final void onSuccess(Object o) {
        CouponListResponse couponListResponse = (CouponListResponse) o;
        boolean needApply = true;
        if (PatchProxy.proxy(new Object[]{couponListResponse}, this, quickRedirect, false, 32932).isSupported) {
            return;
        }
        if (couponListResponse.statusCode == 0) {
            // When extra is null, the extra fields keep their earlier values.
            if (couponListResponse.extra != null) {
                this.viewModel.extraTitle = couponListResponse.extra.endCouponToast;
                this.viewModel.extraDescription = couponListResponse.extra.bindNotice;
                this.viewModel.extraHint = couponListResponse.extra.cipherText;
                this.viewModel.extraTip = couponListResponse.extra.endCouponNotice;
            }
            this.viewModel.hasMore = couponListResponse.hasMore;
            this.viewModel.nextPage = couponListResponse.page + 1;
            LiveRoomCouponListViewModel liveRoomCouponListViewModel = this.viewModel;
            liveRoomCouponListViewModel.couponExplain = couponListResponse.couponExplain;
            CouponList couponList = this.viewModel.couponList;
            // Replace the list with the loaded coupons
            if (!PatchProxy.proxy(new Object[]{couponListResponse}, couponList, CouponList.quickRedirect, false, 32682)
                    .isSupported && couponListResponse != null) {
                List<Coupon> list = couponListResponse.coupons;
                if (list != null) {
                    // Cleared only when the response carries a list, so a null list keeps the
                    // previous coupons.
                    couponList.coupons.clear();
                    for (Coupon coupon : list) {
                        CouponInfo couponInfo = LiveCommerceUtils.toCouponInfo(coupon);
                        couponList.coupons.add(couponInfo);
                    }
                }
            }
            CouponRequestManager couponRequestManager = ECLivePromotionManager.getInstance().couponRequestManager;
            couponRequestManager.setCurrentCouponId(couponListResponse.currentCouponId);
            // The panel, update and loading-done events follow the list and current coupon id
            // updates, so observers read the new state.
            this.viewModel.refreshPanel();
            this.viewModel.getUpdateEvent().postValue(null);
            this.viewModel.getLoadingEvent().postValue(null);
            if (this.viewModel.contextRef != null) {
                Context context = this.viewModel.contextRef.get();
                // Posted at most once per preference store, because the "ec_coupon_detail_guide"
                // flag is set right after the first post. Skipped when the context is gone or the
                // guide text is empty.
                if (context != null && !PreferenceUtils.getBoolean(context, "ec_coupon_detail_guide")
                        && couponListResponse.extra != null && !TextUtils.isEmpty(couponListResponse.extra.detailNotice)) {
                    this.viewModel.getGuideTextEvent().postValue(couponListResponse.extra.detailNotice);
                    PreferenceUtils.putBoolean(context, "ec_coupon_detail_guide", true);
                }
            }
            // Only a liveStatus of 2 goes on to applyCoupon. Any other value ends here.
            if (couponRequestManager.liveStatus != 2) {
                needApply = false;
            }
            if (needApply) {
                this.viewModel.getDismissEvent().postValue(null);
                // The field holds the callback until one of its outcomes sets it back to null.
                this.viewModel.pendingCallback = new LiveRoomCouponListViewModel$2$1(this);
                couponRequestManager.applyCoupon(this.viewModel.pendingCallback);
            }
        } else if (couponListResponse.statusCode != 11272 || couponListResponse.statusMessage == null) {
            this.viewModel.getRetryEvent().postValue(null);
        } else {
            this.viewModel.getErrorMessage().postValue(couponListResponse.statusMessage);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, quickRedirect, false, 32931).isSupported) {
            return;
        }
        // Any failure posts a retry.
        this.viewModel.getRetryEvent().postValue(null);
    }
}
