/*
 * Holds the static Robust redirect that ImageFrameCache's constructor uses to proxy its
 * system-service lookup.
 */
package com.ss.android.ugc.aweme.shortvideo.imageframe;

import com.meituan.robust.ChangeQuickRedirect;

public final class ImageFrameCacheRedirects {
    public static ChangeQuickRedirect redirect;
}
