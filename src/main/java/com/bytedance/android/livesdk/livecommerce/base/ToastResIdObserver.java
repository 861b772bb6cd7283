/*
 * Turns each string resource id from the ViewModel into text through the fragment's resources,
 * then shows that text as a toast through LiveCommerceUtils.
 */
package com.bytedance.android.livesdk.livecommerce.base;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastResIdObserver implements Observer<Integer> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ECBaseDialogFragment dialogFragment;

    ToastResIdObserver(ECBaseDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public void onChanged(Integer integer) {
        if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false,
                32638).isSupported) {
            return;
        }
        Context context = this.dialogFragment.getContext();
        // No toast is shown while the fragment is detached and has no context. A null id would
        // throw when it is unboxed.
        if (context != null) {
            LiveCommerceUtils.showToast(context, context.getResources().getString(integer.intValue()));
        }

    }
}
