/*
 * Kotlin Function0 that returns VerticalViewPager's static global config. A patch redirect may
 * answer invoke first; otherwise VerticalViewPager.obtainGlobalConfig is called.
 */
package com.ss.android.ugc.aweme.common.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;

public final class VerticalPagerGlobalConfigSupplier implements Function0 {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stateless shared instance; the private constructor means callers reuse this one object.
     */
    static final Function0 INSTANCE = new VerticalPagerGlobalConfigSupplier();

    private VerticalPagerGlobalConfigSupplier() {
    }

    @Override
    public final Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 78206);
        if (result.isSupported) {
            return result.result;
        }
        return VerticalViewPager.obtainGlobalConfig();
    }
}
