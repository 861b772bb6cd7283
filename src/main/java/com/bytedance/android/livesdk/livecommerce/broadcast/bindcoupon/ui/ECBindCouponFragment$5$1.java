package com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui;

import android.os.Bundle;

import com.bytedance.android.livesdk.livecommerce.view.coupon.ECNewAddCouponLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Handler given to the coupon preview. When the user adds the shown coupon, it binds that coupon
 * to the fragment's current room.
 */
public final class ECBindCouponFragment$5$1 implements ECNewAddCouponLayout.ECCouponHandler {
    public static ChangeQuickRedirect patch$Redirect;
    final ECBindCouponFragment$5 this$1;

    ECBindCouponFragment$5$1(ECBindCouponFragment$5 eCBindCouponFragment$5) {
        this.this$1 = eCBindCouponFragment$5;
    }

    @Override
    public final void onCouponAdded(Bundle bundle, Function0<Unit> function0) {
        if (PatchProxy.proxy(new Object[]{bundle, function0}, this, patch$Redirect, false, 32755).isSupported) {
            return;
        }
        // A missing self_shop reads as 0 through getInt. A missing meta_id or shop_id reaches
        // bindCoupon as null.
        this.this$1.this$0.bindCoupon(this.this$1.this$0.roomId, bundle.getString("meta_id"), bundle.getString("shop_id"), bundle.getInt("self_shop"), function0);
    }
}
