/*
 * Kotlin Function0 that returns VerticalViewPager's static global setting. A supported patch
 * redirect answers first; otherwise the value comes from VerticalViewPager.obtainGlobalSetting.
 */
package com.ss.android.ugc.aweme.common.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;

public final class VerticalPagerGlobalSettingSupplier implements Function0 {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stateless shared instance; the private constructor keeps callers on this one object.
     */
    static final Function0 INSTANCE = new VerticalPagerGlobalSettingSupplier();

    private VerticalPagerGlobalSettingSupplier() {
    }

    @Override
    public final Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 78205);
        if (result.isSupported) {
            return result.result;
        }
        return VerticalViewPager.obtainGlobalSetting();
    }
}
