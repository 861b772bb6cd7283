/*
 * Makes a like button pop: it grows to 1.2 times in 100 ms, then its end action springs it back to
 * normal size over 200 ms with an overshoot.
 */
package com.ss.android.ugc.aweme.feed.utils;

import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 点赞按钮的缩放弹跳
 */
public class DiggUtils {
    public static void playDiggAnimation(View view) {
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(200)
                        .setInterpolator(new OvershootInterpolator()).start())
                .start();
    }
}
