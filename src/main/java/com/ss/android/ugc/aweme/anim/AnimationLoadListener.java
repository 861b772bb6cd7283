/*
 * Receives a loaded keyframe animation together with the name it was requested by.
 */
package com.ss.android.ugc.aweme.anim;

import com.facebook.keyframes.model.KFImage;

/**
 * 关键帧动画加载完成回调
 */
public interface AnimationLoadListener {
    void onAnimationLoaded(KFImage animationData, String name);
}
