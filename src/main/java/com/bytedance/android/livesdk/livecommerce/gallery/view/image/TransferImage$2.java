package com.bytedance.android.livesdk.livecommerce.gallery.view.image;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Animates the rect and the scale together and sends no progress callbacks.
 */
public final class TransferImage$2 implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect patchRedirect;

    TransferImage$2(TransferImage image) {
        transferImage = image;
    }

    final TransferImage transferImage;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The lock is this listener object, so it orders only the frames that pass through this
        // listener.
        synchronized (this) {
            if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 33506).isSupported) {
                this.transferImage.imageState.currentRect.left = (Float) valueAnimator.getAnimatedValue("left");
                this.transferImage.imageState.currentRect.top = (Float) valueAnimator.getAnimatedValue("top");
                this.transferImage.imageState.currentRect.width = (Float) valueAnimator.getAnimatedValue("width");
                this.transferImage.imageState.currentRect.height = (Float) valueAnimator.getAnimatedValue("height");
                // The animator must also hold a value named "scale" next to the four rect names.
                this.transferImage.imageState.scale = (Float) valueAnimator.getAnimatedValue("scale");
                this.transferImage.invalidate();
            }
        }
    }
}
