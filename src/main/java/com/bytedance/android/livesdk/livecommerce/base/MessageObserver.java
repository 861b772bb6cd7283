/*
 * Forwards each string from the ViewModel's message LiveData to the dialog fragment's showMessage
 * hook, which does nothing unless a subclass overrides it. ECBaseDialogFragment creates one
 * instance per ViewModel.
 */
package com.bytedance.android.livesdk.livecommerce.base;

import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageObserver implements Observer<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ECBaseDialogFragment dialogFragment;

    MessageObserver(ECBaseDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public void onChanged(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 32642).isSupported) {
            return;
        }
        this.dialogFragment.showMessage(s);
    }
}
