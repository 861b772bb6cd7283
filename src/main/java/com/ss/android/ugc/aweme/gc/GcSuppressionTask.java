/*
 * A single shared Runnable, queued by scheduleLegacyGcSuppression, whose run calls
 * GcSuppressionManager.runGcSuppression unless a Robust patch handles run first.
 */
package com.ss.android.ugc.aweme.gc;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GcSuppressionTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final Runnable TASK = new GcSuppressionTask();

    private GcSuppressionTask() {
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 113538).isSupported) {
            GcSuppressionManager.runGcSuppression();
        }
    }
}
