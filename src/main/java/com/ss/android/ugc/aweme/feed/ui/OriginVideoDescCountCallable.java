/*
 * Callable wrapper that returns the original description view's measureCount result when invoked.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Callable;

public final class OriginVideoDescCountCallable implements Callable {
    public static ChangeQuickRedirect patchRedirect;
    private final OriginVideoDescView originDescView;

    OriginVideoDescCountCallable(OriginVideoDescView originVideoDescView) {
        this.originDescView = originVideoDescView;
    }

    @Override
    public final Object call() throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 104917);
        // A supported hot-patch result replaces the measured count and is returned as is, without
        // measureCount ever being called.
        if (result.isSupported) {
            return result.result;
        }
        return this.originDescView.measureCount();
    }
}
