/*
 * Lazily supplies the extras object of one VerticalViewPager as a Kotlin Function0. Each invoke
 * first lets an installed patch redirect answer, and otherwise asks the pager it was given at
 * construction.
 */
package com.ss.android.ugc.aweme.common.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;

public final class VerticalPagerExtrasSupplier implements Function0 {

    public static ChangeQuickRedirect patchRedirect;
    private final VerticalViewPager viewPager;

    VerticalPagerExtrasSupplier(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 78222);
        if (result.isSupported) {
            return result.result;
        } else {
            // The pager is asked again on every invoke, so this class caches nothing.
            return viewPager.obtainPagerExtras();
        }
    }
}
