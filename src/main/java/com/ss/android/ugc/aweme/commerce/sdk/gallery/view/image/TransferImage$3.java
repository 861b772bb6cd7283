package com.ss.android.ugc.aweme.commerce.sdk.gallery.view.image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TransferImage$3 extends AnimatorListenerAdapter {
  public static ChangeQuickRedirect changeRedirect;

  final TransferImage transferImage;

  TransferImage$3(TransferImage transferimage) {
    transferImage = transferimage;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    if (!PatchProxy.proxy(new Object[]{animator}, this, changeRedirect, false, 68045).isSupported) {
      // The saved fields take the start rect truncated to int, e.g. 12.7 becomes 12.
      if (transferImage.status == 201) {
        transferImage.savedLeft = (int)transferImage.animState.startRect.left;
        transferImage.savedTop = (int)transferImage.animState.startRect.top;
        transferImage.savedWidth = (int)transferImage.animState.startRect.width;
        transferImage.savedHeight = (int)transferImage.animState.startRect.height;
      }
      // The reset happens before onEnd, so the listener receives state 0 here, not 1.
      if (transferImage.state == 1 && transferImage.status == 202) {
        transferImage.state = 0;
      }
      // With no listener, the end still updates the saved bounds and state above.
      if (transferImage.listener != null) {
        transferImage.listener.onEnd(transferImage.state, transferImage.position, transferImage.status);
        return;
      }
    }
  }

  @Override
  public final void onAnimationStart(Animator animator) {
    // The start callback is skipped when the redirect handles it or no listener is set.
    if (!PatchProxy.proxy(new Object[]{animator}, this, changeRedirect, false, 68044).isSupported && transferImage.listener != null) {
      transferImage.listener.onStart(transferImage.state, transferImage.position, transferImage.status);
      return;
    }
  }
}
