package com.bytedance.android.livesdk.livecommerce.iron.bubble;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler that hides the gate's bubble. If no bubble is set, the click does nothing.
 */
public final class FrequencyGate$2 implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;

    FrequencyGate$2(FrequencyGate frequencyGate) {
        this.frequencyGate = frequencyGate;
    }

    final FrequencyGate frequencyGate;

    @Override
    public final void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 33626).isSupported && this.frequencyGate.bubble != null) {
            this.frequencyGate.bubble.hide();
        }
    }
}
