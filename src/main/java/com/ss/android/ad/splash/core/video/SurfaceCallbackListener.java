/*
 * Contract for surface lifecycle callbacks: created, changed with pixel format and size, and
 * destroyed, each given the holder.
 */
package com.ss.android.ad.splash.core.video;

import android.view.SurfaceHolder;

public interface SurfaceCallbackListener {
    void onSurfaceCreated(SurfaceHolder holder);

    void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

    void onSurfaceDestroyed(SurfaceHolder holder);
}
