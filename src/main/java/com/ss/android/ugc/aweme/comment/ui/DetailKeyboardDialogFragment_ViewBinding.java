/*
 * Binds the detail keyboard fragment's views in the ButterKnife pattern. The parent binding fills
 * the inherited fields first, then tabDivider is looked up as a required view. unbind clears that
 * field and the parent's bindings, and only works once.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.view.View;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetailKeyboardDialogFragment_ViewBinding extends KeyboardDialogFragment_ViewBinding {
  public static ChangeQuickRedirect patchRedirect;
  private DetailKeyboardDialogFragment target;

  public DetailKeyboardDialogFragment_ViewBinding(DetailKeyboardDialogFragment detailKeyboardDialogFragment, View view) {
    super(detailKeyboardDialogFragment, view);
    this.target = detailKeyboardDialogFragment;
    // If the layout has no view with this id, the lookup throws instead of leaving the field null.
    detailKeyboardDialogFragment.tabDivider = Utils.findRequiredView(view, 2131174901, "field 'tabDivider'");
  }

  @Override
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 64736).isSupported) {
      return;
    }
    DetailKeyboardDialogFragment detailKeyboardDialogFragment = this.target;
    // The target is nulled on the first unbind, so a second call reaches the exception below.
    if (detailKeyboardDialogFragment != null) {
      this.target = null;
      detailKeyboardDialogFragment.tabDivider = null;
      super.unbind();
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
