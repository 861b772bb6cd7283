package com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Posted from onActivityCreated with a 300 ms delay to open the soft keyboard. showSoftInputDelay
 * checks the context itself.
 */
public final class ECBindCouponFragment$3 implements Runnable {
    public static ChangeQuickRedirect patch$Redirect;
    final ECBindCouponFragment this$0;

    ECBindCouponFragment$3(ECBindCouponFragment eCBindCouponFragment) {
        this.this$0 = eCBindCouponFragment;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 32753).isSupported) {
            return;
        }
        this.this$0.showSoftInputDelay();
    }
}
