/*
 * Lazily supplies one VerticalViewPager's state object as a Kotlin Function0. A supported patch
 * redirect answers first; otherwise the stored pager's obtainPagerState is called.
 */
package com.ss.android.ugc.aweme.common.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;

public final class VerticalPagerStateSupplier implements Function0 {

    public static ChangeQuickRedirect patchRedirect;
    private final VerticalViewPager viewPager;

    VerticalPagerStateSupplier(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 78209);
        if (result.isSupported) {
            return result.result;
        } else {
            // The lookup is made per invoke rather than at construction, so nothing is cached
            // here.
            return viewPager.obtainPagerState();
        }
    }
}
