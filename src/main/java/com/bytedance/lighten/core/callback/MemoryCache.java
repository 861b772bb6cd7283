package com.bytedance.lighten.core.callback;

import org.json.JSONObject;

/**
 * Result of an animation: whether it succeeded, its name and its details.
 */
public interface MemoryCache {
    void onCallback(boolean success, String animationName, JSONObject jsonObject);
}
