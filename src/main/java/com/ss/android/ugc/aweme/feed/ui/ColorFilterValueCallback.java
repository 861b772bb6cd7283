/*
 * Supplies a Lottie value that tints with one fixed color. Each getValue call builds a new
 * SRC_ATOP PorterDuffColorFilter from the color given at construction. Two PatchProxy checks run
 * first, one on this callback and one static check against LottieColorHelper.redirect, and a
 * supported result from either is returned instead.
 */
package com.ss.android.ugc.aweme.feed.ui;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ColorFilterValueCallback implements SimpleLottieValueCallback {
    // Hot-patch redirect; a supported proxy result replaces the original body.
    public static ChangeQuickRedirect redirect;
    private final int color;

    ColorFilterValueCallback(int color) {
        this.color = color;
    }

    public final Object getValue(LottieFrameInfo lottieFrameInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lottieFrameInfo}, this, redirect, false, 103944);
        if (result.isSupported) {
            return result.result;
        }
        int color = this.color;
        PatchProxyResult helperResult = PatchProxy.proxy(new Object[]{color, lottieFrameInfo}, null, LottieColorHelper.redirect, true, 103948);
        if (helperResult.isSupported) {
            return (ColorFilter) helperResult.result;
        }
        // SRC_ATOP draws the color only where the layer already has pixels and keeps their alpha,
        // so shapes keep their outline but all take this one color.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
