package com.ss.android.ugc.aweme.comment.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KeyboardDialogFragment$2 extends AnimatorListenerAdapter {
  public static ChangeQuickRedirect patchRedirect;
  final KeyboardDialogFragment fragment;

  KeyboardDialogFragment$2(KeyboardDialogFragment keyboardDialogFragment) {
    this.fragment = keyboardDialogFragment;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 64824).isSupported) {
      return;
    }
    super.onAnimationEnd(animator);
    // 8 is View.GONE. The container is removed from layout only after the animation finishes, so
    // it stays visible while animating.
    this.fragment.mLltForwardEmojiContainer.setVisibility(8);
  }
}
