package com.ss.android.ugc.aweme.comment.ui;

import android.text.Editable;
import android.text.TextUtils;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.base.ui.SimpleTextWatcher;

public final class KeyboardDialogFragment$5 extends SimpleTextWatcher {
  public static ChangeQuickRedirect patchRedirect;
  final KeyboardDialogFragment fragment;

  KeyboardDialogFragment$5(KeyboardDialogFragment keyboardDialogFragment) {
    this.fragment = keyboardDialogFragment;
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    if (PatchProxy.proxy(new Object[]{editable}, this, patchRedirect, false, 64833).isSupported) {
      return;
    }
    // The @ search is skipped while the emoji panel is showing or the search layout is closing.
    // onInputChanged runs in every case.
    if (this.fragment.isAtEnabled() && !this.fragment.mIsEmojiShowing && !this.fragment.mCommentAtSearchLayout.isClosing) {
      this.fragment.mAtQueryHelper.search(this.fragment.mEditText.getSelectionStart(), editable);
    }
    this.fragment.onInputChanged();
  }

  @Override
  public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    if (PatchProxy.proxy(new Object[]{charSequence, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, patchRedirect, false, 64832).isSupported) {
      return;
    }
    if (!TextUtils.isEmpty(charSequence) && count > 0) {
      // Last character that was just typed
      char lastChar = charSequence.toString().charAt((start + count) - 1);
      if ('@' == lastChar && this.fragment.isAtEnabled()) {
        this.fragment.mCommentAtSearchLayout.show();
        if (this.fragment.mCallback != null) {
          // mAtFromButton is reset below after every open. A later typed @ is reported as "input"
          // unless the flag is set again.
          if (this.fragment.mAtFromButton) {
            this.fragment.mCallback.onAtSearchOpen("button");
          } else {
            this.fragment.mCallback.onAtSearchOpen("input");
          }
          // The emoji panel is toggled off as the search opens, but only when a callback is set.
          if (this.fragment.mIsEmojiShowing) {
            this.fragment.mCallback.onPanelSwitched("icon");
            this.fragment.toggleEmojiPanel(this.fragment.mIsEmojiShowing, 0);
          }
        }
        this.fragment.mAtFromButton = false;
        return;
      }
      // This is reached only when @ is disabled, and it warns once five or more mention entries
      // exist.
      if ('@' == lastChar && this.fragment.mEditText.getTextExtraStructList().size() >= 5) {
        UIUtils.displayToast(this.fragment.getContext(), 2131565276);
      }
    }
  }
}
