/*
 * Plays a splash GIF once when Fresco sets its final image, and logs any failure. The drawable's
 * backend is wrapped with a loop count of 1, a stop listener is attached to report onPlayEnd, and
 * playback starts.
 */
package com.ss.android.ugc.aweme.splash;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.splash.GifPlayCallback;
import com.ss.android.ugc.aweme.framework.log.AppLog;
import com.ss.android.ugc.aweme.util.SplashLogger;

public final class SplashPatchHolder$1 extends BaseControllerListener<ImageInfo> {
  public static ChangeQuickRedirect quickRedirect;
  
  final GifPlayCallback callback;
  
  SplashPatchHolder$1(GifPlayCallback paramCallback) {
    this.callback = paramCallback;
  }
  
  @Override
  public final void onFinalImageSet(String paramString, ImageInfo paramImageInfo, Animatable paramAnimatable) {
    ChangeQuickRedirect changeQuickRedirect = quickRedirect;
    // Skipped when the patch proxy handles the call or no Animatable is given.
    if (!PatchProxy.proxy(new Object[] { paramString, paramImageInfo, paramAnimatable }, this, changeQuickRedirect, false, 184734).isSupported
        && paramAnimatable != null) {
      try {
        // Throws for Animatable types other than AnimatedDrawable2, which leads to the catch
        // below.
        AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2)paramAnimatable;
        animatedDrawable2.setAnimationBackend(new SplashGifBackends.LoopCountAnimationBackend(animatedDrawable2.getAnimationBackend(), 1));
        animatedDrawable2.setAnimationListener(new SplashPatchHolder$1$1(this));
        // Starts only after the backend and listener are in place, so the first loop is already
        // counted.
        paramAnimatable.start();
        return;
      } catch (Throwable throwable) {
        // On any failure, the error text goes to SplashLogger and the throwable to AppLog. The
        // callback is not called, so onPlayEnd is never reported for this image.
        StringBuilder stringBuilder = new StringBuilder("frescoOpenGifSplashError: e = ");
        stringBuilder.append(throwable.toString());
        SplashLogger.log(stringBuilder.toString());
        AppLog.logException(throwable);
        return;
      } 
    }
  }
}
