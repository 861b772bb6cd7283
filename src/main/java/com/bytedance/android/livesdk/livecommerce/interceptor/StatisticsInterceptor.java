/*
 * Reports statistics for type-2 and type-3 events and keeps the shared PromoteCounter in step. It
 * always passes the event on afterwards. In debug mode nothing is reported or counted.
 */
package com.bytedance.android.livesdk.livecommerce.interceptor;

import android.text.TextUtils;

import com.bytedance.android.livesdk.livecommerce.chain.Interceptor;
import com.bytedance.android.livesdk.livecommerce.config.LiveConfig;
import com.bytedance.android.livesdk.livecommerce.promote.PromoteCounter;
import com.bytedance.android.livesdkapi.commerce.ActionEvent;
import com.bytedance.android.livesdkapi.commerce.listener.ActionListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class StatisticsInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeRedirect;
    private ActionListener eventListener;
    private LiveConfig roomState;

    public StatisticsInterceptor(LiveConfig liveConfig, ActionListener actionListener) {
        this.roomState = liveConfig;
        this.eventListener = actionListener;
    }

    @Override
    public final boolean intercept(Chain chain) throws Exception {
        String str;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, changeRedirect, false, 33834);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ActionEvent request = chain.getRequest();
        if (!this.roomState.isDebug()) {
            // A highlighted event reports "2" and a normal one reports "0". An event that is
            // neither leaves str null, and nothing is reported.
            if (request.getType() == 2) {
                if (request.isHighlighted()) {
                    str = "2";
                } else {
                    str = request.isNormal() ? "0" : null;
                }
                // Each highlighted type-2 event adds one to the shared promote count.
                if (request.isHighlighted()) {
                    PromoteCounter.INSTANCE.incrementCount();
                }
                // With a null listener, reporting is skipped but the counting above still happens.
                if (!TextUtils.isEmpty(str) && this.eventListener != null) {
                    this.eventListener.reportState(str);
                }
            } else if (request.getType() == 3) {
                if (this.eventListener != null) {
                    this.eventListener.reportAction(request.getTarget(), request.getDetail());
                }
                // A non-normal type-3 event undoes one count. promoteCount drops by one and total
                // becomes offset plus promoteCount before pushTotal runs: for example offset 10
                // and count 3 become count 2 and total 12.
                if (!request.isNormal()) {
                    PromoteCounter promoteCounter = PromoteCounter.INSTANCE;
                    // Uses PromoteCounter's own redirect entry, so a redirect on that counter
                    // method replaces this decrement.
                    if (!PatchProxy.proxy(new Object[0], promoteCounter, PromoteCounter.quickRedirect, false, 34058).isSupported) {
                        PromoteCounter.promoteCount--;
                        PromoteCounter.total = PromoteCounter.offset + PromoteCounter.promoteCount;
                        promoteCounter.pushTotal();
                    }
                }
            }
        }
        // Statistics never consume an event, so later interceptors always see it, in debug mode
        // too.
        return chain.proceed(chain.getRequest());
    }
}
