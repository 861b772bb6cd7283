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

    /** Where the viewer entered the room from, for the events. */
    default String getEnterFrom() {
        return null;
    }

    boolean isDebug();
}
