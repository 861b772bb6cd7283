package com.ss.android.ugc.aweme.compliance.protection.timelock.ui.fragment;

import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Shows the keyboard after a delay, so it rechecks the activity and view validity before asking
 * the input method.
 */
public final class AbsTimeLockFragment$4$1 implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    final AbsTimeLockFragment$4 focusListener;

    AbsTimeLockFragment$4$1(AbsTimeLockFragment$4 listener) {
        focusListener = listener;
    }

    @Override
    public final void run()
    {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 79491).isSupported) {
            return;
        }
        if(focusListener.this$0.getActivity() != null) {
            if(!focusListener.this$0.isViewValid())
                return;
            FragmentActivity activity = focusListener.this$0.getActivity();
            PatchProxyResult result = PatchProxy.proxy(new Object[]{
                activity, "input_method"
            }, null, AbsTimeLockFragment$4$1$1.patchRedirect, true, 79490);
            Object service;
            if(result.isSupported)
                service = result.result;
            else
                service = activity.getSystemService("input_method");
            ((InputMethodManager) service).showSoftInput(focusListener.val$b, 1);
        }
    }
}
