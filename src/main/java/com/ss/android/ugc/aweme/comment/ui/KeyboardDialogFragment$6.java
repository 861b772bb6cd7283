package com.ss.android.ugc.aweme.comment.ui;

import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KeyboardDialogFragment$6 implements Animation.AnimationListener {
  public static ChangeQuickRedirect patchRedirect;
  final KeyboardDialogFragment fragment;

  KeyboardDialogFragment$6(KeyboardDialogFragment keyboardDialogFragment) {
    this.fragment = keyboardDialogFragment;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 64834).isSupported) {
      return;
    }
    // 8 is View.GONE. The input layout is hidden and the dialog dismissed only when the animation ends.
    this.fragment.mInputLayout.setVisibility(8);
    if (this.fragment.isAdded()) {
      this.fragment.dismiss();
    }
  }

  /**
   * These are empty bodies required by AnimationListener. Only the end event matters here.
   */
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }
}
