package com.bytedance.lighten.core;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * Questions about what the engine already holds.
 */
public interface ImageCache {
    File getCachedFile(Uri uri);

    boolean isCached(Uri uri);

    Bitmap getMemoryCachedBitmap(Uri uri);
}
