/*
 * Lazily supplies one VerticalViewPager's state object as a Kotlin Function0. invoke returns a
 * patch redirect's result when supported, and otherwise asks the pager held since construction.
 */
package com.ss.android.ugc.aweme.common.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;

public final class VerticalPagerStateAltSupplier implements Function0 {

    public static ChangeQuickRedirect patchRedirect;
    private final VerticalViewPager viewPager;

    VerticalPagerStateAltSupplier(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 78221);
        if (result.isSupported) {
            return result.result;
        } else {
            // The pager is asked on every invoke, so the value is its state at call time.
            return viewPager.obtainPagerState();
        }
    }
}
