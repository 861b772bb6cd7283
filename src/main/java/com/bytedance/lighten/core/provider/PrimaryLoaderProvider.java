package com.bytedance.lighten.core.provider;

import com.bytedance.lighten.core.LightenEngine;

/**
 * Provides the Fresco engine when it is on the class path, else null.
 */
public final class PrimaryLoaderProvider {
    private static final String ENGINE = "com.bytedance.lighten.loader.FrescoLightenEngine";

    private PrimaryLoaderProvider() {
    }

    public static LightenEngine provide() {
        try {
            return (LightenEngine) Class.forName(ENGINE).newInstance();
        } catch (Throwable t) {
            return null;
        }
    }
}
