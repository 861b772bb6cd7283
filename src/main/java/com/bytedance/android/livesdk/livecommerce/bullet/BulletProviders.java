package com.bytedance.android.livesdk.livecommerce.bullet;

/**
 * The core provider the commerce Bullet containers are given.
 */
public final class BulletProviders {
    private static final Object CORE_PROVIDER = new Object();

    private BulletProviders() {
    }

    public static Object getCoreProvider() {
        return CORE_PROVIDER;
    }
}
