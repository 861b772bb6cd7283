/*
 * Close-button listener for the keyboard dialog. After the ClickAgent report it checks the dialog
 * fragment's own patch hook and, if that hook does not claim the call, runs onCloseClicked.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KeyboardDialogCloseListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private final KeyboardDialogFragment fragment;

    KeyboardDialogCloseListener(KeyboardDialogFragment keyboardDialogFragment) {
        this.fragment = keyboardDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 64822).isSupported) {
            ClickAgent.onClick(view);
            KeyboardDialogFragment keyboardDialogFragment = this.fragment;
            // The view reaches only the fragment's patch hook; onCloseClicked takes no arguments,
            // so the unpatched close ignores which view was tapped.
            if (!PatchProxy.proxy(new Object[]{view}, keyboardDialogFragment, KeyboardDialogFragment.patchRedirect, false, 64860).isSupported) {
                keyboardDialogFragment.onCloseClicked();
            }
        }
    }
}
