/*
 * A stateless Lottie value callback that returns null for every frame, unless the PatchProxy check
 * supplies a supported result, which is returned instead.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class EmptyLottieValueCallback implements SimpleLottieValueCallback {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    /**
     * The constructor is private, so this field holds the only instance this class ever creates.
     */
    static final SimpleLottieValueCallback INSTANCE = new EmptyLottieValueCallback();

    private EmptyLottieValueCallback() {
    }

    public final Object getValue(LottieFrameInfo lottieFrameInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lottieFrameInfo}, this, redirect, false, 103943);
        if (result.isSupported) {
            return result.result;
        }
        return null;
    }
}
