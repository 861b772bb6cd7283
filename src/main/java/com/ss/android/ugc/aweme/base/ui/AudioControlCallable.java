/*
 * Adapts an AudioControlView.AudioControlCallback to java.util.concurrent.Callable, so call()
 * returns whatever the callback's execute() produces, unless PatchProxy supplies a result first.
 */
package com.ss.android.ugc.aweme.base.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Callable;

public final class AudioControlCallable implements Callable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AudioControlView.AudioControlCallback callback;

    /**
     * Package-private, so only code in this package can create one.
     */
    AudioControlCallable(AudioControlView.AudioControlCallback audioControlCallback) {
        this.callback = audioControlCallback;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56605);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // Reached only when the proxy reports no supported result; the callback's result is passed
        // through unchanged.
        return this.callback.execute();
    }
}
