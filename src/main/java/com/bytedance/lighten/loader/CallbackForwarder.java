/*
 * Adapts a MemoryCache listener to the ResultCallback type by passing each success flag, animation
 * name and JSON payload straight through to it, unchanged.
 */
package com.bytedance.lighten.loader;

import com.bytedance.lighten.core.callback.MemoryCache;
import com.common.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Forwards result callbacks to a listener.
 */
final class CallbackForwarder extends ResultCallback {
    private MemoryCache listener;

    CallbackForwarder(MemoryCache listener) {
        this.listener = listener;
    }

    @Override
    public void onCallback(boolean success, String animationName, JSONObject jsonObject) {
        listener.onCallback(success, animationName, jsonObject);
    }
}
