package com.bytedance.lighten.core.provider;

import com.bytedance.lighten.core.LightenEngine;

/**
 * Slot for a further engine; this build carries none, so it provides null.
 */
public final class TertiaryLoaderProvider {
    private TertiaryLoaderProvider() {
    }

    public static LightenEngine provide() {
        return null;
    }
}
