/*
 * Drops plain, non-highlighted type-2 events outside live mode when the frequency gate reports a
 * limit. Every other event is passed down the chain unchanged.
 */
package com.bytedance.android.livesdk.livecommerce.interceptor;

import com.bytedance.android.livesdk.livecommerce.chain.Interceptor;
import com.bytedance.android.livesdk.livecommerce.iron.bubble.FrequencyGate;
import com.bytedance.android.livesdkapi.commerce.ActionEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class PlatformTypeInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeRedirect;
    private FrequencyGate frequencyGate;
    private boolean isLive;

    public PlatformTypeInterceptor(boolean isLive, FrequencyGate frequencyGate) {
        this.isLive = isLive;
        this.frequencyGate = frequencyGate;
    }

    @Override
    public final boolean intercept(Chain chain) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, changeRedirect, false, 33830);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ActionEvent request = chain.getRequest();
        // All of these must hold to consume the event: type 2, not live, not highlighted, and a
        // non-null gate whose isLimited(2, 2) is true. Returning true without proceeding ends the
        // walk, so later interceptors never see the event. A null gate never blocks anything.
        if (request.getType() == 2 && !this.isLive && !request.isHighlighted() && this.frequencyGate != null && this.frequencyGate.isLimited(2, 2)) {
            return true;
        }
        return chain.proceed(chain.getRequest());
    }
}
