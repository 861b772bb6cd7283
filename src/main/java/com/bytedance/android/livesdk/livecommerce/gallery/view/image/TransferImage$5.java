package com.bytedance.android.livesdk.livecommerce.gallery.view.image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * End hook that resets mode 1 to 0, but only after onEnd has run.
 */
public final class TransferImage$5 extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect patchRedirect;

    TransferImage$5(TransferImage image) {
        transferImage = image;
    }

    final TransferImage transferImage;

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 33511).isSupported) {
            if (this.transferImage.callback != null) {
                this.transferImage.callback.onEnd(this.transferImage.mode, this.transferImage.position, this.transferImage.status);
            }
            // This runs after the callback, so onEnd still receives mode 1. The reset happens
            // whatever the status is.
            if (this.transferImage.mode == 1) {
                this.transferImage.mode = 0;
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (!PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 33510).isSupported && this.transferImage.callback != null) {
            this.transferImage.callback.onStart(this.transferImage.mode, this.transferImage.position, this.transferImage.status);
        }
    }
}
