package com.ss.android.ugc.aweme.comment.ui;

import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.comment.util.CommentBindUtils;

public final class DetailKeyboardDialogFragment$3 implements View.OnClickListener {
  public static ChangeQuickRedirect patchRedirect;
  final DetailKeyboardDialogFragment fragment;

  DetailKeyboardDialogFragment$3(DetailKeyboardDialogFragment detailKeyboardDialogFragment) {
    this.fragment = detailKeyboardDialogFragment;
  }

  @Override
  public final void onClick(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 64727).isSupported) {
      return;
    }
    // The click is reported before the check, so it is counted even if the check stops the
    // publish.
    ClickAgent.onClick(view);
    // Publishing is not done here. The follow-up runs from the callback passed to
    // checkBindPhoneForComment.
    CommentBindUtils.checkBindPhoneForComment(this.fragment.getContext(), new DetailKeyboardDialogFragment$3$1(this));
  }
}
