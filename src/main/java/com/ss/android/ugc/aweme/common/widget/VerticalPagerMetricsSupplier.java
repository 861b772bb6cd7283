/*
 * Lazily supplies one VerticalViewPager's metrics object as a Kotlin Function0. A supported patch
 * redirect answers first; otherwise the stored pager's obtainPagerMetrics is called.
 */
package com.ss.android.ugc.aweme.common.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;

public final class VerticalPagerMetricsSupplier implements Function0 {

    public static ChangeQuickRedirect patchRedirect;
    private final VerticalViewPager viewPager;

    VerticalPagerMetricsSupplier(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 78208);
        if (result.isSupported) {
            return result.result;
        } else {
            // The lookup is made per invoke and not at construction, so this class caches nothing.
            return viewPager.obtainPagerMetrics();
        }
    }
}
