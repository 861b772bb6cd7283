/*
 * Runs one action event through a list of interceptors in order. Each proceed call builds a new
 * chain one position further along and hands it to the interceptor at the current index. An
 * interceptor continues the walk by calling proceed on the chain it receives, and stops it by
 * returning without that call. The event given to proceed becomes the next chain's request, so an
 * interceptor may pass on a different event.
 */
package com.bytedance.android.livesdk.livecommerce.chain;

import com.bytedance.android.livesdkapi.commerce.ActionEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public final class RealChain implements Interceptor.Chain {
    public static ChangeQuickRedirect changeRedirect;
    private final int index;
    private final List<Interceptor> interceptors;
    private final ActionEvent request;

    public RealChain(List<Interceptor> list, int i, ActionEvent actionEvent) {
        this.interceptors = list;
        this.index = i;
        this.request = actionEvent;
    }

    @Override
    public final ActionEvent getRequest() {
        return this.request;
    }

    @Override
    public final boolean proceed(ActionEvent actionEvent) throws Exception {
        // When a registered redirect supports this call, its boolean replaces the whole body
        // below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{actionEvent}, this, changeRedirect, false, 33829);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Past the end of the list nothing consumed the event, so the walk reports false. With an
        // empty list the first proceed returns false at once.
        if (this.index >= this.interceptors.size()) {
            return false;
        }
        // The current interceptor continues through a chain positioned after itself
        RealChain realChain = new RealChain(this.interceptors, this.index + 1, actionEvent);
        return this.interceptors.get(this.index).intercept(realChain);
    }
}
