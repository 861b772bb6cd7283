package com.ss.android.ugc.aweme.commerce.sdk.gallery.view.image;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TransferImage$1 implements ValueAnimator.AnimatorUpdateListener {
  public static ChangeQuickRedirect changeRedirect;

  /**
   * Held so each frame can write into this image's animation state.
   */
  final TransferImage transferImage;

  TransferImage$1(TransferImage transferimage) {
    transferImage = transferimage;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueanimator) {
    synchronized (this) {
      // When the redirect reports the call as supported, the whole update below is skipped.
      if (!PatchProxy.proxy(new Object[]{valueanimator}, this, changeRedirect, false, 68042).isSupported) {
        if (transferImage.listener != null) {
          transferImage.listener.onProgress(transferImage.state, valueanimator.getAnimatedFraction());
        }
        // The animator must carry float values named left, top, width and height. A missing name
        // gives null and fails on unboxing.
        transferImage.animState.currentRect.left = ((Float)valueanimator.getAnimatedValue("left")).floatValue();
        transferImage.animState.currentRect.top = ((Float)valueanimator.getAnimatedValue("top")).floatValue();
        transferImage.animState.currentRect.width = ((Float)valueanimator.getAnimatedValue("width")).floatValue();
        transferImage.animState.currentRect.height = ((Float)valueanimator.getAnimatedValue("height")).floatValue();
        // Invalidate runs after all four fields are set, so the next draw sees one consistent
        // rect.
        transferImage.invalidate();
        return;
      }
    }
  }
}
