/*
 * ArrayList whose single-element add drops null elements instead of storing them. A Robust
 * hot-patch hook is consulted first and can replace that behaviour.
 */
package com.bytedance.android.livesdk.livecommerce.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

/**
 * ArrayList that silently ignores null elements on add.
 */
public final class NonNullList<E> extends ArrayList<E> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final boolean add(E e) {
        // When the patch proxy reports support, its result is returned and the null check below is
        // skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 33969);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // A null element leaves the list unchanged and add reports false.
        if (e == null) {
            return false;
        }
        return super.add(e);
    }
}
