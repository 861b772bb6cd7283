package com.android.ttcjpaysdk.login.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Host app id (aid) to pay passport platform_app_id. Empty until the host registers its apps, so
 * platform_app_id is sent empty.
 */
public final class PlatformIdMapping {
    public static final Map<String, String> platformAppIds = new HashMap<>();

    private PlatformIdMapping() {
    }
}
