package com.ss.android.ugc.aweme.compliance.protection.timelock.ui.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Posted from onViewCreated. requestFocus here fires the field's focus listener outside view
 * creation.
 */
public final class AbsTimeLockFragment$5 implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    final View view;
    final AbsTimeLockFragment fragment;

    AbsTimeLockFragment$5(AbsTimeLockFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void run()
    {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 79493).isSupported)
            return;
        else
            view.requestFocus();
    }
}
