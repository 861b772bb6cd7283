package com.bytedance.android.livesdk.livecommerce.iron.bubble;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that calls tryShowBubble with arguments 2 and 3. The ids are captured when it is
 * constructed, not read when it runs.
 */
public final class FrequencyGate$3 implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final String promotionId;
    final String roomId;
    final String sessionId;

    FrequencyGate$3(FrequencyGate frequencyGate, String str, String str2, String str3) {
        this.frequencyGate = frequencyGate;
        this.roomId = str;
        this.sessionId = str2;
        this.promotionId = str3;
    }

    final FrequencyGate frequencyGate;

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 33627).isSupported) {
            this.frequencyGate.tryShowBubble(this.roomId, this.sessionId, this.promotionId, 2, 3);
        }
    }
}
