/*
 * Returns true only when the item is collected and the action code equals 2004, and false whenever
 * either fails.
 */
package com.ss.android.ugc.aweme.feed.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.feed.model.Aweme;

public final class CollectUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static boolean isCollectedAction(Aweme aweme, int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{aweme, Integer.valueOf(i)}, null, patchRedirect, true, 106894);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (!aweme.isCollected() || i != 2004) {
            return false;
        } else {
            return true;
        }
    }
}
