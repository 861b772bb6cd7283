/*
 * Tells the splash GIF callback that playback has ended when the single-loop animation stops; the
 * other animation events are ignored.
 */
package com.ss.android.ugc.aweme.splash;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SplashPatchHolder$1$1 implements AnimationListener {
  public static ChangeQuickRedirect quickRedirect;
  
  /**
   * Enclosing listener whose callback receives onPlayEnd.
   */
  final SplashPatchHolder$1 outer;
  
  SplashPatchHolder$1$1(SplashPatchHolder$1 param1) {
    this.outer = param1;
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
    // If the patch proxy handles the call, the callback is not notified here.
    if (PatchProxy.proxy(new Object[] { paramAnimatedDrawable }, this, changeQuickRedirect, false, 184733).isSupported)
      return; 
    // With the loop count of 1 set by the enclosing listener, this runs after one pass.
    this.outer.callback.onPlayEnd();
  }
}
