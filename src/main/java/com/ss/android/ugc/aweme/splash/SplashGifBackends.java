/*
 * Holds Fresco backends for splash GIFs; the one here reports a fixed loop count and delegates all
 * else.
 */
package com.ss.android.ugc.aweme.splash;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

public final class SplashGifBackends {
  public static final class LoopCountAnimationBackend extends AnimationBackendDelegate {
    /**
     * Set once at construction; the splash listeners pass 1, so playback stops after one loop.
     */
    private int loopCount;
    
    public LoopCountAnimationBackend(AnimationBackend param1AnimationBackend, int param1Int) {
      super(param1AnimationBackend);
      this.loopCount = param1Int;
    }
    
    @Override
    public final int getLoopCount() {
      return this.loopCount;
    }
  }
}
