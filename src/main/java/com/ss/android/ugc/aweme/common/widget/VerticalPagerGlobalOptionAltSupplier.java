/*
 * Kotlin Function0 that yields VerticalViewPager's static global option. invoke returns a patch
 * redirect's result when supported, and otherwise calls VerticalViewPager.obtainGlobalOption.
 */
package com.ss.android.ugc.aweme.common.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;

public final class VerticalPagerGlobalOptionAltSupplier implements Function0 {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared instance; it holds no pager, because the value it supplies is static.
     */
    static final Function0 INSTANCE = new VerticalPagerGlobalOptionAltSupplier();

    private VerticalPagerGlobalOptionAltSupplier() {
    }

    @Override
    public final Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 78224);
        if (result.isSupported) {
            return result.result;
        }
        return VerticalViewPager.obtainGlobalOption();
    }
}
