/*
 * Click listener for the keyboard dialog that reports each click to ClickAgent and then hands the
 * tapped view to the fragment's onViewClicked.
 */
package com.ss.android.ugc.aweme.comment.ui;

import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KeyboardDialogClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private final KeyboardDialogFragment fragment;

    KeyboardDialogClickListener(KeyboardDialogFragment keyboardDialogFragment) {
        this.fragment = keyboardDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        // A patch that claims the call skips both the report and the callback.
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 64821).isSupported) {
            ClickAgent.onClick(view);
            this.fragment.onViewClicked(view);
        }
    }
}
