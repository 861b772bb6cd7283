package com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui;

import com.bytedance.android.livesdk.livecommerce.R;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.bytedance.android.livesdk.livecommerce.api2.CouponDetailResponse;
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Handles the coupon lookup result and runs on the UI thread.
 */
public final class ECBindCouponFragment$5 implements Continuation<CouponDetailResponse, Object> {
    public static ChangeQuickRedirect patch$Redirect;
    final ECBindCouponFragment.BindListener val$listener;
    final ECBindCouponFragment this$0;

    ECBindCouponFragment$5(ECBindCouponFragment eCBindCouponFragment, ECBindCouponFragment.BindListener bindListener) {
        this.this$0 = eCBindCouponFragment;
        this.val$listener = bindListener;
    }

    @Override
    public final Object then(Task<CouponDetailResponse> task) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, patch$Redirect, false, 32756);
        if (proxy.isSupported) {
            return (Object) proxy.result;
        }
        // Success requires a completed task with a non-null result and statusCode 0. A faulted
        // task has no result, so it takes the error branch.
        if (task != null && task.isCompleted() && task.getResult() != null && task.getResult().statusCode == 0) {
            this.this$0.couponAddedContainer.setVisibility(0);
            this.this$0.noticeText.setVisibility(8);
            this.this$0.errorContainer.setVisibility(8);
            this.this$0.couponInfo = LiveCommerceUtils.toCouponInfo(task.getResult().couponMeta);
            // When the coupon meta yields no CouponInfo, the preview area is shown but left
            // unfilled, and onSuccess still runs.
            if (this.this$0.couponInfo != null) {
                this.this$0.addCouponContainer.setHandler(new ECBindCouponFragment$5$1(this));
                this.this$0.addCouponContainer.showCoupon(this.this$0.couponInfo);
            }
            if (this.val$listener != null) {
                this.val$listener.onSuccess();
            }
        } else {
            this.this$0.couponAddedContainer.setVisibility(8);
            this.this$0.noticeText.setVisibility(0);
            this.this$0.errorContainer.setVisibility(0);
            // The server's statusMessage replaces the generic client tip whenever it is non-empty.
            String a = LiveCommerceUtils.getString(this.this$0.getContext(), R.string.ttlc_coupon_general_client_error_tip);
            if (task != null && task.getResult() != null && !TextUtils.isEmpty(task.getResult().statusMessage)) {
                a = task.getResult().statusMessage;
            }
            this.this$0.noticeText.setText(a);
        }
        return null;
    }
}
