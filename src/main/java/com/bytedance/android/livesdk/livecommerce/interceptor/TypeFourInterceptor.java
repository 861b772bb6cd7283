/*
 * Counts each type-4 event outside live mode and drops it when the frequency gate is limited. All
 * other events, and type-4 events the gate allows, pass down the chain.
 */
package com.bytedance.android.livesdk.livecommerce.interceptor;

import com.bytedance.android.livesdk.livecommerce.chain.Interceptor;
import com.bytedance.android.livesdk.livecommerce.iron.bubble.FrequencyGate;
import com.bytedance.android.livesdk.livecommerce.promote.PromoteCounter;
import com.bytedance.android.livesdkapi.commerce.ActionEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class TypeFourInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeRedirect;
    private FrequencyGate frequencyGate;
    private boolean isLive;

    public TypeFourInterceptor(boolean isLive, FrequencyGate frequencyGate) {
        this.isLive = isLive;
        this.frequencyGate = frequencyGate;
    }

    @Override
    public final boolean intercept(Chain chain) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, changeRedirect, false, 33832);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ActionEvent request = chain.getRequest();
        if (request.getType() == 4 && !this.isLive) {
            // The count rises before the gate check, so an event the gate then drops is still
            // counted.
            PromoteCounter.INSTANCE.incrementCount();
            // isLimited(1, 1) is asked only outside live mode, and a null gate lets the event
            // through. Returning true here stops the walk.
            if (this.frequencyGate != null && this.frequencyGate.isLimited(1, 1)) {
                return true;
            }
        }
        return chain.proceed(chain.getRequest());
    }
}
