/*
 * Shared redirect that both selectors check before their own selection.
 */
package com.ss.android.ugc.aweme.longvideo;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class VideoSelectorRedirect {
    public static ChangeQuickRedirect patchRedirect;
}
