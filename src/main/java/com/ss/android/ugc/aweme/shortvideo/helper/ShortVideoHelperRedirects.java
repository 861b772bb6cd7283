/*
 * Holds one static Robust ChangeQuickRedirect that patch proxy calls can be routed through.
 */
package com.ss.android.ugc.aweme.shortvideo.helper;

import com.meituan.robust.ChangeQuickRedirect;

public final class ShortVideoHelperRedirects {
    public static ChangeQuickRedirect redirect;
}
