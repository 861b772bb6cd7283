/*
 * Shows each text from the ViewModel's toast-message LiveData as a toast through
 * LiveCommerceUtils. It uses the dialog fragment's current context, which is null once the
 * fragment is detached.
 */
package com.bytedance.android.livesdk.livecommerce.base;

import androidx.lifecycle.Observer;

import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastMessageObserver implements Observer<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ECBaseDialogFragment dialogFragment;

    ToastMessageObserver(ECBaseDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public void onChanged(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 32637).isSupported) {
            return;
        }
        LiveCommerceUtils.showToast(this.dialogFragment.getContext(), s);
    }
}
