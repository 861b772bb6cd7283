/*
 * Finishes the host activity when the ViewModel's finish event fires. ECBaseDialogFragment creates
 * one instance per ViewModel and binds it to the fragment's lifecycle; it keeps the dialog and the
 * fragment whose activity is closed.
 */
package com.bytedance.android.livesdk.livecommerce.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityFinishObserver implements Observer<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ECBaseDialogFragment dialogFragment;
    final Fragment fragment;

    ActivityFinishObserver(ECBaseDialogFragment dialogFragment, Fragment fragment) {
        this.dialogFragment = dialogFragment;
        this.fragment = fragment;
    }

    public void onChanged(Void aVoid) {
        if (PatchProxy.proxy(new Object[]{aVoid}, this, changeQuickRedirect, false,
                32634).isSupported) {
            return;
        }
        FragmentActivity activity = this.fragment.getActivity();
        // getActivity() is null once the fragment is detached, so an event that arrives late does
        // nothing.
        if (activity != null) {
            activity.finish();
        }

    }
}
