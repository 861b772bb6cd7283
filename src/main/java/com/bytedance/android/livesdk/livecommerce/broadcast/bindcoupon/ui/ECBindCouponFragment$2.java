package com.bytedance.android.livesdk.livecommerce.broadcast.bindcoupon.ui;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Touching the input reopens the keyboard panel and hides any error shown from the last lookup.
 */
public final class ECBindCouponFragment$2 implements View.OnTouchListener {
    public static ChangeQuickRedirect patch$Redirect;
    final ECBindCouponFragment this$0;

    ECBindCouponFragment$2(ECBindCouponFragment eCBindCouponFragment) {
        this.this$0 = eCBindCouponFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, patch$Redirect, false, 32752);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        this.this$0.keyboardPanel.setVisibility(0);
        this.this$0.errorContainer.setVisibility(8);
        // Returns false so the EditText still handles the touch itself, taking focus and placing
        // the cursor.
        return false;
    }
}
