package com.bytedance.android.livesdk.livecommerce.gallery.view.image;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Animates scale and rect together and sends progress. Scale is written before the rect.
 */
public final class TransferImage$4 implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;

    TransferImage$4(TransferImage image) {
        transferImage = image;
    }

    final TransferImage transferImage;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        synchronized (this) {
            if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 33509).isSupported) {
                if (this.transferImage.callback != null) {
                    // Progress goes out before any state changes, so a callback that reads the
                    // image sees the previous frame.
                    this.transferImage.callback.onProgress(this.transferImage.mode, valueAnimator.getAnimatedFraction());
                }
                this.transferImage.imageState.scale = (Float) valueAnimator.getAnimatedValue("scale");
                this.transferImage.imageState.currentRect.left = (Float) valueAnimator.getAnimatedValue("left");
                this.transferImage.imageState.currentRect.top = (Float) valueAnimator.getAnimatedValue("top");
                this.transferImage.imageState.currentRect.width = (Float) valueAnimator.getAnimatedValue("width");
                this.transferImage.imageState.currentRect.height = (Float) valueAnimator.getAnimatedValue("height");
                // Redraw after scale and all four rect fields are set.
                this.transferImage.invalidate();
            }
        }
    }
}
