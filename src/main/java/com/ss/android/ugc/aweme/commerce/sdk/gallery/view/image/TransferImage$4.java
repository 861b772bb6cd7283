package com.ss.android.ugc.aweme.commerce.sdk.gallery.view.image;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TransferImage$4 implements ValueAnimator.AnimatorUpdateListener {
  public static ChangeQuickRedirect changeRedirect;

  final TransferImage transferImage;

  TransferImage$4(TransferImage transferimage) {
    transferImage = transferimage;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueanimator) {
    synchronized (this) {
      if (!PatchProxy.proxy(new Object[]{valueanimator}, this, changeRedirect, false, 68046).isSupported) {
        // Progress is reported before the fields change, with the fraction of this frame.
        if (transferImage.listener != null) {
          transferImage.listener.onProgress(transferImage.state, valueanimator.getAnimatedFraction());
        }
        // Unlike the first listener, scale is read here too. All five names must exist as float
        // values.
        transferImage.animState.scale = ((Float)valueanimator.getAnimatedValue("scale")).floatValue();
        transferImage.animState.currentRect.left = ((Float)valueanimator.getAnimatedValue("left")).floatValue();
        transferImage.animState.currentRect.top = ((Float)valueanimator.getAnimatedValue("top")).floatValue();
        transferImage.animState.currentRect.width = ((Float)valueanimator.getAnimatedValue("width")).floatValue();
        transferImage.animState.currentRect.height = ((Float)valueanimator.getAnimatedValue("height")).floatValue();
        // Invalidate comes last, so the draw uses the full set of new values.
        transferImage.invalidate();
        return;
      }
    }
  }
}
