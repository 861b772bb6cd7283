package com.bytedance.android.livesdk.commerce;

/**
 * The live SDK's switch for the commerce container pages (Bullet/Lynx); the host turns it on.
 */
public final class CommerceFeature {
    public static volatile boolean commerceEnabled;

    private CommerceFeature() {
    }

    public static boolean isCommerceEnabled() {
        return commerceEnabled;
    }
}
