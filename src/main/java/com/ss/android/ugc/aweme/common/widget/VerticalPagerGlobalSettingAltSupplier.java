/*
 * Kotlin Function0 that returns VerticalViewPager's static global setting. invoke gives a patch
 * redirect's result when one handles the call, and otherwise calls
 * VerticalViewPager.obtainGlobalSetting.
 */
package com.ss.android.ugc.aweme.common.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.functions.Function0;

public final class VerticalPagerGlobalSettingAltSupplier implements Function0 {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared instance; the supplied value is static, so no pager reference is needed.
     */
    static final Function0 INSTANCE = new VerticalPagerGlobalSettingAltSupplier();

    private VerticalPagerGlobalSettingAltSupplier() {
    }

    @Override
    public final Object invoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 78223);
        if (result.isSupported) {
            return result.result;
        }
        return VerticalViewPager.obtainGlobalSetting();
    }
}
