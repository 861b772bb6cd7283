package com.bytedance.android.livesdk.permission.config;

/**
 * Switches of the permission module. In compat mode grants are verified by probing (camera, mic)
 * instead of trusting the system's answer.
 */
public final class PermissionConfig {
    private static final PermissionConfig INSTANCE = new PermissionConfig();
    private volatile boolean compatMode;
    private volatile boolean enabled = true;

    public static PermissionConfig getInstance() {
        return INSTANCE;
    }

    public boolean isCompatMode() {
        return compatMode;
    }

    public void setCompatMode(boolean compatMode) {
        this.compatMode = compatMode;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
