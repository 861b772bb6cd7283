package com.ss.android.ugc.aweme.compliance.protection.timelock.ui.fragment;

import com.meituan.robust.ChangeQuickRedirect;

// Holds the patch redirect for the input-method lookup when showing the keyboard.
public final class AbsTimeLockFragment$4$1$1 {

    /**
     * Passed with a null target and the static flag, like a static call.
     */
    public static ChangeQuickRedirect patchRedirect;
}
