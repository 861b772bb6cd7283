/*
 * Receives string values through its single method a and discards them; the stored config is never
 * read.
 */
package com.bytedance.lighten.loader;

import com.bytedance.lighten.core.ImageConfig;

/**
 * Listener that ignores the reported values.
 */
final class LogListener implements com.facebook.imageutils.b.a {
    private final ImageConfig config;

    LogListener(ImageConfig config) {
        this.config = config;
    }

    @Override
    public void a(String value) {
    }
}
