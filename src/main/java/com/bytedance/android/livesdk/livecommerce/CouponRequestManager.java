package com.bytedance.android.livesdk.livecommerce;

import com.bytedance.android.livesdk.livecommerce.api.Callback2;
import com.bytedance.android.livesdk.livecommerce.api.CouponApi;
import com.bytedance.android.livesdk.livecommerce.api.ProductRequest;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;

import bolts.Task;

/**
 * The coupon the anchor sends to the room's viewers: one request at a time (state 1 idle, 2 busy),
 * the coupon being sent and the callbacks told of the set / stop results.
 */
public class CouponRequestManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int state = 1;
    /** 2 once the room is live: a coupon chosen before is then applied. */
    public int liveStatus;
    public CouponInfo currentCoupon;
    public String currentCouponId;
    public String roomId;
    public Callback2 bindCallback;
    public WeakReference<Callback2> unbindCallbackRef;

    public void setBindCallback(Callback2 callback) {
        bindCallback = callback;
    }

    public void setCurrentCouponId(String couponId) {
        currentCouponId = couponId;
    }

    /** Sends the chosen coupon to the room now that it is live; nothing while a request runs. */
    public void applyCoupon(Callback2 callback) {
        if (state != 1 || currentCouponId == null || roomId == null) {
            callback.onError(new IllegalStateException("no coupon to apply"));
            return;
        }
        state = 2;
        bindCallback = callback;
        CouponApi.request("ttlive_live_author_setcoupon", new ProductRequest(roomId, currentCouponId))
                .continueWith(new CouponRequestManager$1(this, roomId, currentCouponId, null, 0), Task.UI_THREAD_EXECUTOR);
    }
}
