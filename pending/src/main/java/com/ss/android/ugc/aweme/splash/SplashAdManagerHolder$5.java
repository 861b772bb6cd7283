/*
 * Plays a splash GIF exactly once after Fresco sets its final image, and reports the end through
 * the stored GifPlayCallback. onFinalImageSet wraps the drawable's backend in a loop-count backend
 * of 1, attaches the stop listener that calls onPlayEnd, then starts playback.
 */
package com.ss.android.ugc.aweme.splash;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.splash.GifPlayCallback;

public final class SplashAdManagerHolder$5 extends BaseControllerListener<ImageInfo> {
  public static ChangeQuickRedirect quickRedirect;
  
  final GifPlayCallback callback;
  
  SplashAdManagerHolder$5(GifPlayCallback paramCallback) {
    this.callback = paramCallback;
  }
  
  @Override
  public final void onFinalImageSet(String paramString, ImageInfo paramImageInfo, Animatable paramAnimatable) {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    // Nothing runs when the patch proxy handles the call or when Fresco passes no Animatable, as
    // for a still image.
    if (!PatchProxy.proxy(new Object[] { paramString, paramImageInfo, paramAnimatable }, this, changeQuickRedirect, false, 184674).isSupported
        && paramAnimatable != null) {
      try {
        // The cast throws for any Animatable that is not an AnimatedDrawable2, and the catch below
        // then ends the method without starting playback.
        AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2)paramAnimatable;
        // The wrapper keeps the original backend's frames but reports a loop count of 1.
        animatedDrawable2.setAnimationBackend(new SplashGifBackends.LoopCountAnimationBackend(animatedDrawable2.getAnimationBackend(), 1));
        animatedDrawable2.setAnimationListener(new SplashAdManagerHolder$5$1(this));
        // Backend and listener are set before start, so the first pass already uses them.
        paramAnimatable.start();
      } catch (Throwable throwable) {
        // Drawables that cannot be played once are left as they are
        return;
      } 
    }
  }
}
