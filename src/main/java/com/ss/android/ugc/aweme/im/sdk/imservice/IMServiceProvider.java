/*
 * Static access point for the IM service interface, so callers get an IIMService without naming
 * the IMService implementation.
 */
package com.ss.android.ugc.aweme.im.sdk.imservice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.im.sdk.providedservices.IMService;
import com.ss.android.ugc.aweme.im.service.IIMService;

public final class IMServiceProvider {
    public static ChangeQuickRedirect quickRedirect;

    public static IIMService getService() {
        // A hot patch that supports this method can return a different service; otherwise the
        // IMService.inst() instance is handed back.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 124797);
        if (proxy.isSupported) {
            return (IIMService) proxy.result;
        }
        return IMService.inst();
    }
}
