/*
 * Receives a loadBitmap outcome; the Fresco engine passes a bitmap copy.
 */
package com.bytedance.lighten.core;

import android.graphics.Bitmap;

/**
 * Result of Lighten.loadBitmap.
 */
public interface LoadCallback {
    void onSuccess(Bitmap bitmap);

    void onFailed(Throwable throwable);
}
