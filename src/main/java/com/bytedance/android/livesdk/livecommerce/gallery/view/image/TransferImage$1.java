package com.bytedance.android.livesdk.livecommerce.gallery.view.image;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Listener that moves the image rect through an animation and reports progress. Each frame copies
 * the animated rect into imageState and then redraws.
 */
public final class TransferImage$1 implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;

    TransferImage$1(TransferImage image) {
        transferImage = image;
    }

    final TransferImage transferImage;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        synchronized (this) {
            // If a patch handles this call, the whole frame update is skipped.
            if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 33505).isSupported) {
                if (this.transferImage.callback != null) {
                    // Progress is sent before the rect changes, so a callback that reads the image
                    // sees the previous frame.
                    this.transferImage.callback.onProgress(this.transferImage.mode, valueAnimator.getAnimatedFraction());
                }
                // Each name must match a value holder on this animator. An unknown name returns
                // null.
                this.transferImage.imageState.currentRect.left = (Float) valueAnimator.getAnimatedValue("left");
                this.transferImage.imageState.currentRect.top = (Float) valueAnimator.getAnimatedValue("top");
                this.transferImage.imageState.currentRect.width = (Float) valueAnimator.getAnimatedValue("width");
                this.transferImage.imageState.currentRect.height = (Float) valueAnimator.getAnimatedValue("height");
                // Redraw only after all four fields are set, so the next draw uses a complete
                // rect.
                this.transferImage.invalidate();
            }
        }
    }
}
