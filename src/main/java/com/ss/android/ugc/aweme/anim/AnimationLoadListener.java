package com.ss.android.ugc.aweme.anim;

import com.facebook.c.b.k;

/**
 * 关键帧动画加载完成回调
 */
public interface AnimationLoadListener {
    void onAnimationLoaded(k animationData, String name);
}
