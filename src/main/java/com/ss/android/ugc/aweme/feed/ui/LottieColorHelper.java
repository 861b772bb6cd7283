/*
 * Tints a whole Lottie animation or removes the tint. Both methods register a COLOR_FILTER value
 * callback on the "**" key path, which matches every layer. applyColor uses a filter for the given
 * color, and clearColor uses the empty callback on the same path.
 */
package com.ss.android.ugc.aweme.feed.ui;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 给直播中 lottie 整体着色 / 取消着色
 */
public class LottieColorHelper {
    public static ChangeQuickRedirect redirect;

    public static void applyColor(LottieAnimationView view, int color) {
        view.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new ColorFilterValueCallback(color));
    }

    public static void clearColor(LottieAnimationView view) {
        view.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, EmptyLottieValueCallback.INSTANCE);
    }
}
