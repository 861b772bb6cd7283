/*
 * Relays the ViewModel's page-error event to onPageError on the owning dialog fragment. The Void
 * payload is ignored, so each delivered change, even a null one, calls the hook once.
 */
package com.bytedance.android.livesdk.livecommerce.base;

import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageErrorObserver implements Observer<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ECBaseDialogFragment dialogFragment;

    PageErrorObserver(ECBaseDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public void onChanged(Void aVoid) {
        if (PatchProxy.proxy(new Object[]{aVoid}, this, changeQuickRedirect, false,
                32640).isSupported) {
            return;
        }
        this.dialogFragment.onPageError();
    }
}
