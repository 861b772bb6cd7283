package com.ss.android.ugc.aweme.commerce.sdk.gallery.view.image;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TransferImage$2 implements ValueAnimator.AnimatorUpdateListener {
  public static ChangeQuickRedirect changeRedirect;

  final TransferImage transferImage;

  TransferImage$2(TransferImage transferimage) {
    transferImage = transferimage;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueanimator) {
    synchronized (this) {
      // Unlike the first listener, this one sends no progress and also drives scale.
      if (!PatchProxy.proxy(new Object[]{valueanimator}, this, changeRedirect, false, 68043).isSupported) {
        // Needs float values named left, top, width, height and scale on the animator. Otherwise
        // unboxing fails.
        transferImage.animState.currentRect.left = ((Float)valueanimator.getAnimatedValue("left")).floatValue();
        transferImage.animState.currentRect.top = ((Float)valueanimator.getAnimatedValue("top")).floatValue();
        transferImage.animState.currentRect.width = ((Float)valueanimator.getAnimatedValue("width")).floatValue();
        transferImage.animState.currentRect.height = ((Float)valueanimator.getAnimatedValue("height")).floatValue();
        transferImage.animState.scale = ((Float)valueanimator.getAnimatedValue("scale")).floatValue();
        // Redraws only after rect and scale are both updated for this frame.
        transferImage.invalidate();
        return;
      }
    }
  }
}
