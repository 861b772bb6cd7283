package com.bytedance.lighten.core.component;

import android.net.Uri;

/**
 * Told when the picture of a display request is shown, or failed.
 */
public interface DisplayListener {
    void onComplete(Uri uri, int width, int height);

    void onFailed(Uri uri, Throwable throwable);
}
