package com.bytedance.android.livesdk.livecommerce.util;

import android.os.Bundle;

import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api2.CouponResponse;

import bolts.Task;

/**
 * Claiming a coupon handed out in a live room.
 */
public final class ECExchangeCouponUtils {
    private ECExchangeCouponUtils() {
    }

    public interface DistributeCouponCallback {
        void onDistributeResult(Bundle bundle, boolean result, int status);

        String getRoomId();
    }

    /**
     * Claims the coupon for the viewer; the result (bundle "meta_id", "room_id"; success; the
     * backend's status, -1 without a reply) goes to the callback on the main thread.
     */
    public static void exchangeCoupon(String metaId, DistributeCouponCallback callback) {
        CouponApi.applyCoupon(metaId).continueWith(task -> {
            CouponResponse response = task.getResult();
            Bundle bundle = new Bundle();
            bundle.putString("meta_id", metaId);
            bundle.putString("room_id", callback.getRoomId());
            boolean success = !task.isFaulted() && response != null && response.statusCode == 0;
            callback.onDistributeResult(bundle, success, response == null ? -1 : response.statusCode);
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }
}
