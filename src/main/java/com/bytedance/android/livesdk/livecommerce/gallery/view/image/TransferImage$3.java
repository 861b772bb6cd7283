package com.bytedance.android.livesdk.livecommerce.gallery.view.image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Start and end hooks for a transfer animation. Both pass the current mode, position and status to
 * the callback, if one is set.
 */
public final class TransferImage$3 extends AnimatorListenerAdapter {
    public static ChangeQuickRedirect patchRedirect;

    TransferImage$3(TransferImage image) {
        transferImage = image;
    }

    final TransferImage transferImage;

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 33508).isSupported) {
            // On status 201, the final origin rect is saved, truncated to whole pixels, so 12.7
            // becomes 12.
            if (this.transferImage.status == 201) {
                this.transferImage.savedLeft = (int) this.transferImage.imageState.originRect.left;
                this.transferImage.savedTop = (int) this.transferImage.imageState.originRect.top;
                this.transferImage.savedWidth = (int) this.transferImage.imageState.originRect.width;
                this.transferImage.savedHeight = (int) this.transferImage.imageState.originRect.height;
            }
            // Mode 1 drops to 0 before onEnd runs, so for status 202 the callback already sees
            // mode 0.
            if (this.transferImage.mode == 1 && this.transferImage.status == 202) {
                this.transferImage.mode = 0;
            }
            if (this.transferImage.callback != null) {
                this.transferImage.callback.onEnd(this.transferImage.mode, this.transferImage.position, this.transferImage.status);
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // onStart reports the mode, position and status as they are when the animation starts.
        if (!PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 33507).isSupported && this.transferImage.callback != null) {
            this.transferImage.callback.onStart(this.transferImage.mode, this.transferImage.position, this.transferImage.status);
        }
    }
}
