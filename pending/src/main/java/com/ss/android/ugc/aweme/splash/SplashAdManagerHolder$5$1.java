/*
 * Reports the end of a splash GIF to the callback held by the enclosing listener, once its
 * single-loop animation stops; frame, repeat, reset and start events are ignored.
 */
package com.ss.android.ugc.aweme.splash;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SplashAdManagerHolder$5$1 implements AnimationListener {
  public static ChangeQuickRedirect quickRedirect;
  
  /**
   * Enclosing listener; its callback is the one told that playback ended.
   */
  final SplashAdManagerHolder$5 outer;
  
  SplashAdManagerHolder$5$1(SplashAdManagerHolder$5 paramSplashAdManagerHolder$5) {
    this.outer = paramSplashAdManagerHolder$5;
  }
  
  @Override
  public final void onAnimationFrame(AnimatedDrawable2 paramAnimatedDrawable2, int paramInt) {}
  
  @Override
  public final void onAnimationRepeat(AnimatedDrawable2 paramAnimatedDrawable2) {}
  
  @Override
  public final void onAnimationReset(AnimatedDrawable2 paramAnimatedDrawable2) {}
  
  @Override
  public final void onAnimationStart(AnimatedDrawable2 paramAnimatedDrawable2) {}
  
  @Override
  public final void onAnimationStop(AnimatedDrawable2 paramAnimatedDrawable) {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    // When the hot-patch proxy reports the call as handled, the patch replaces this body and
    // onPlayEnd is not called here.
    if (PatchProxy.proxy(new Object[] { paramAnimatedDrawable }, this, changeQuickRedirect, false, 184673).isSupported)
      return; 
    // The enclosing listener sets a loop count of 1, so this fires after one pass of the GIF.
    this.outer.callback.onPlayEnd();
  }
}
