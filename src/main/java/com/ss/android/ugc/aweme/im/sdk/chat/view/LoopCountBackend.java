/*
 * Fresco backend wrapper that passes frame work through to the wrapped AnimationBackend but
 * answers the loop count itself.
 */
package com.ss.android.ugc.aweme.im.sdk.chat.view;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

/**
 * Plays the wrapped animation a single time.
 */
final class LoopCountBackend extends AnimationBackendDelegate {
    private int loopCount = 1;

    /**
     * Returns the field instead of asking the wrapped backend; nothing here changes the field from
     * 1.
     */
    @Override
    public final int getLoopCount() {
        return this.loopCount;
    }

    public LoopCountBackend(AnimationBackend animationBackend, int i) {
        super(animationBackend);
    }
}
