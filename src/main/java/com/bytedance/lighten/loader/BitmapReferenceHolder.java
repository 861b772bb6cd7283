/*
 * Carries a closeable bitmap reference through the ReferenceHolder interface; it has no logic
 * beyond its public field.
 */
package com.bytedance.lighten.loader;

import android.graphics.Bitmap;

import com.bytedance.lighten.core.callback.ReferenceHolder;
import com.facebook.common.references.CloseableReference;

/**
 * Holder for bitmap reference
 */
final class BitmapReferenceHolder implements ReferenceHolder {
    public CloseableReference<Bitmap> bitmapRef;
}
