// Stand-in for the data platform's experiment client: no experiment server here, each key reads its default.
package com.bytedance.dataplatform;

public final class d {
    private d() {
    }

    public static <T> T a(String key, Class<T> type, Object params, T defaultValue, boolean exposure) {
        return defaultValue;
    }
}
