// Stand-in for the player kit's video-view surface callbacks.
package com.ss.android.ugc.playerkit.videoview;

import android.graphics.SurfaceTexture;

public interface SurfaceListener {
    void onSurfaceAvailable(int width, int height);

    void onSurfaceUpdated(SurfaceTexture texture);

    void onSurfaceDestroyed();

    void onSurfaceSizeChanged(int width, int height);
}
