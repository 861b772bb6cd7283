package com.bytedance.lighten.core.component;

import android.net.Uri;

/**
 * Told when a download request has put the picture into the disk cache, or failed.
 */
public interface DownloadListener {
    void onCompleted(Uri uri);

    void onFailed(Uri uri, Throwable throwable);
}
