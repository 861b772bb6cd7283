package com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui;

import androidx.lifecycle.MutableLiveData;

import com.bytedance.android.livesdk.livecommerce.base.ECBaseViewModel;
import com.bytedance.android.livesdk.livecommerce.model.CouponInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the base view model with bind-coupon state. coupons starts empty and couponCode starts
 * null.
 */
public class ECBindCouponViewModel extends ECBaseViewModel {
    public static ChangeQuickRedirect quickRedirect;
    public List<CouponInfo> coupons = new ArrayList();
    public String couponCode;
    public String roomId;
    private MutableLiveData<Void> loadingEvent = null;
    private MutableLiveData<String> errorEvent = null;

    /** Starts a fresh bind session: no coupon bound yet. */
    public void init() {
        coupons.clear();
        couponCode = null;
    }

    /** Records a coupon bound to the room in this session. */
    public void addCoupon(CouponInfo couponInfo) {
        if (couponInfo != null) {
            coupons.add(couponInfo);
        }
    }
}
