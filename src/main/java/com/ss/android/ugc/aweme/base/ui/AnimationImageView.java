/*
 * LottieAnimationView whose failure listener logs a warning instead of letting a failed load
 * throw; stopAnimation just calls cancelAnimation.
 */
package com.ss.android.ugc.aweme.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 播放 lottie 动画的 ImageView
 */
public class AnimationImageView extends LottieAnimationView {
    public AnimationImageView(Context context) {
        // Delegates with null attrs, so every instance gets the failure listener.
        this(context, null);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 构建不打包 assets：动画文件缺失时只留空白，不抛异常
        setFailureListener(throwable -> Log.w("AnimationImageView", "animation not loaded", throwable));
    }

    public void stopAnimation() {
        cancelAnimation();
    }
}
