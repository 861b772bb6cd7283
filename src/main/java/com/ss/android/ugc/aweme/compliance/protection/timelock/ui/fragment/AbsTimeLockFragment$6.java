package com.ss.android.ugc.aweme.compliance.protection.timelock.ui.fragment;

import com.meituan.robust.ChangeQuickRedirect;

// Holds the patch redirect for the input-method lookup when hiding the keyboard.
public final class AbsTimeLockFragment$6 {

    /**
     * Consulted with a null target and the static flag set.
     */
    public static ChangeQuickRedirect patchRedirect;
}
