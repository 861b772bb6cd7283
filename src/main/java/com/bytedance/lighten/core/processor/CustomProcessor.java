package com.bytedance.lighten.core.processor;

import android.graphics.Bitmap;

import com.bytedance.lighten.core.callback.ReferenceHolder;

/**
 * A transformation of the decoded bitmap; its key names it and keys its cached output.
 */
public interface CustomProcessor {
    String getKey();

    ReferenceHolder process(Bitmap source, ProcessContext context);
}
