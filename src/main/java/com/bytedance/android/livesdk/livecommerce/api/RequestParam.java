package com.bytedance.android.livesdk.livecommerce.api;

/**
 * One request parameter; of(...) gives null for a null value, which NonNullList then drops.
 */
public final class RequestParam {
    public final String name;
    public final String value;

    private RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static RequestParam of(String name, String value) {
        return value == null ? null : new RequestParam(name, value);
    }
}
