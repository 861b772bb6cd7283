package com.ss.android.ugc.aweme.common.keyboard;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only the patch redirect for the window-service lookup in keyboard detection.
 */
public final class KeyBoardObservable$1 {
    public static ChangeQuickRedirect patchRedirect;
}
