/*
 * Holds one static ChangeQuickRedirect field and no other members.
 */
package com.ss.android.ugc.aweme.base.utils;

import com.meituan.robust.ChangeQuickRedirect;

public final class ScreenUtilsPatchHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
