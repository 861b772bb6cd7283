/*
 * Kotlin Function0 that yields VerticalViewPager's static global option. A supported patch
 * redirect answers first; otherwise VerticalViewPager.obtainGlobalOption supplies the value.
 */
package com.ss.android.ugc.aweme.common.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;

public final class VerticalPagerGlobalOptionSupplier implements Function0 {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stateless shared instance; the private constructor makes this object the one callers use.
     */
    static final Function0 INSTANCE = new VerticalPagerGlobalOptionSupplier();

    private VerticalPagerGlobalOptionSupplier() {
    }

    @Override
    public final Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 78216);
        if (result.isSupported) {
            return result.result;
        }
        return VerticalViewPager.obtainGlobalOption();
    }
}
