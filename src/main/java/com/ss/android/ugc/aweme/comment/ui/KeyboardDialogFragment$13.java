package com.ss.android.ugc.aweme.comment.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class KeyboardDialogFragment$13 implements TextView.OnEditorActionListener {
  public static ChangeQuickRedirect patchRedirect;
  final KeyboardDialogFragment fragment;

  KeyboardDialogFragment$13(KeyboardDialogFragment keyboardDialogFragment) {
    this.fragment = keyboardDialogFragment;
  }

  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[] { textView, Integer.valueOf(actionId), keyEvent }, this, patchRedirect, false, 64841);
    if (proxy.isSupported) {
      return ((Boolean) proxy.result).booleanValue();
    }
    // 4 is the keyboard's "send" action
    if (actionId == 4) {
      // keyboard_send identifies this source of the send, as distinct from other send paths.
      this.fragment.sendComment("keyboard_send");
      return true;
    }
    return false;
  }
}
