package com.bytedance.android.livesdk.livecommerce.iron.bubble;

import bolts.Continuation;
import bolts.Task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Continuation that calls tryShowBubble with arguments 2 and 1, using the ids captured at
 * construction.
 */
public final class FrequencyGate$4 implements Continuation<Void, Void> {
    public static ChangeQuickRedirect patchRedirect;
    final String promotionId;
    final String roomId;
    final String sessionId;

    FrequencyGate$4(FrequencyGate frequencyGate, String str, String str2, String str3) {
        this.frequencyGate = frequencyGate;
        this.roomId = str;
        this.sessionId = str2;
        this.promotionId = str3;
    }

    final FrequencyGate frequencyGate;

    @Override
    public final Void then(Task<Void> task) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, 33628);
        if (proxy.isSupported) {
            return (Void) proxy.result;
        }
        // The task's result and error are never read. The call happens whenever this continuation
        // runs, and it always returns null.
        this.frequencyGate.tryShowBubble(this.roomId, this.sessionId, this.promotionId, 2, 1);
        return null;
    }
}
