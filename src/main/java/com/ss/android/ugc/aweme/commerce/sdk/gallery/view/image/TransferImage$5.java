package com.ss.android.ugc.aweme.commerce.sdk.gallery.view.image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TransferImage$5 extends AnimatorListenerAdapter {
  public static ChangeQuickRedirect changeRedirect;

  final TransferImage transferImage;

  TransferImage$5(TransferImage transferimage) {
    transferImage = transferimage;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    ChangeQuickRedirect changequickredirect = changeRedirect;
    if (PatchProxy.proxy(new Object[]{animator}, this, changequickredirect, false, 68048).isSupported) {
      return;
    }
    // Order differs from the other end listener: onEnd sees the old state, and the reset to 0
    // follows it.
    if (transferImage.listener != null) {
      transferImage.listener.onEnd(transferImage.state, transferImage.position, transferImage.status);
    }
    // Only state 1 is reset. Any other state is left as it is.
    if (transferImage.state == 1) {
      transferImage.state = 0;
    }
  }

  @Override
  public final void onAnimationStart(Animator animator) {
    if (!PatchProxy.proxy(new Object[]{animator}, this, changeRedirect, false, 68047).isSupported && transferImage.listener != null) {
      transferImage.listener.onStart(transferImage.state, transferImage.position, transferImage.status);
      return;
    }
  }
}
