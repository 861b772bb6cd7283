/*
 * Kotlin Function0 that returns VerticalViewPager's static global config. It returns a patch
 * redirect's result when one handles the call, and otherwise calls
 * VerticalViewPager.obtainGlobalConfig.
 */
package com.ss.android.ugc.aweme.common.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;

public final class VerticalPagerGlobalConfigAltSupplier implements Function0 {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared instance; the private constructor stops others being created, and no pager is held.
     */
    static final Function0 INSTANCE = new VerticalPagerGlobalConfigAltSupplier();

    private VerticalPagerGlobalConfigAltSupplier() {
    }

    @Override
    public final Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 78218);
        if (result.isSupported) {
            return result.result;
        }
        return VerticalViewPager.obtainGlobalConfig();
    }
}
