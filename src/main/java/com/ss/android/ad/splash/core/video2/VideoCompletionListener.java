/*
 * Callback invoked when a splash video finishes playing to its end.
 */
package com.ss.android.ad.splash.core.video2;

public interface VideoCompletionListener {
    void onCompletion();
}
