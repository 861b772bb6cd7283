/*
 * Holds only the static patch-redirect hook field and has no behaviour.
 */
package com.ss.android.ugc.aweme.live_ad.mini_app.anchor.view.doubleBall;

import com.meituan.robust.ChangeQuickRedirect;

public final class CircleImageViewRedirect {
    public static ChangeQuickRedirect changeQuickRedirect;
}
