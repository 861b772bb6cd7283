package com.bytedance.android.livesdk.livecommerce.config;

/**
 * Gives app version, room, session and user ids, keyed config strings, and a debug flag.
 */
public interface LiveConfig {
    String getAppVersion();

    String getConfig(String str);

    String getRoomId();

    String getSessionId();

    String getUserId();

    boolean isDebug();
}
