package com.ss.android.ugc.aweme.power;

import com.meituan.robust.ChangeQuickRedirect;

// Patch redirect for the window service lookup in PowerTipView.addToWindow.
public final class TipPatchHolder {
    /**
     * Static redirect checked by addToWindow before it falls back to getSystemService.
     */
    public static ChangeQuickRedirect patchRedirect;
}
