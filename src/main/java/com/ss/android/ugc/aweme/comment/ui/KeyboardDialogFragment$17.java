package com.ss.android.ugc.aweme.comment.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.emoji.miniemojichoose.RecyclerViewConfigurator;

public final class KeyboardDialogFragment$17 implements RecyclerViewConfigurator {
  public static ChangeQuickRedirect patchRedirect;
  final KeyboardDialogFragment fragment;

  KeyboardDialogFragment$17(KeyboardDialogFragment keyboardDialogFragment) {
    this.fragment = keyboardDialogFragment;
  }

  public final void configure(RecyclerView recyclerView) {
    if (PatchProxy.proxy(new Object[]{recyclerView}, this, patchRedirect, false, 64846).isSupported) {
      return;
    }
    // Every side of the padding is set to zero, which replaces any padding the emoji list got from
    // its layout.
    recyclerView.setPadding(0, 0, 0, 0);
  }
}
