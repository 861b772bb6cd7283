/*
 * Lazily supplies the layout object of one VerticalViewPager as a Kotlin Function0. invoke returns
 * a patch redirect's result when supported, and otherwise asks the pager held since construction.
 */
package com.ss.android.ugc.aweme.common.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;

public final class VerticalPagerLayoutAltSupplier implements Function0 {

    public static ChangeQuickRedirect patchRedirect;
    private final VerticalViewPager viewPager;

    VerticalPagerLayoutAltSupplier(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 78219);
        if (result.isSupported) {
            return result.result;
        } else {
            // The pager is asked on each invoke, so a change in the pager shows up on the next
            // call.
            return viewPager.obtainPagerLayout();
        }
    }
}
