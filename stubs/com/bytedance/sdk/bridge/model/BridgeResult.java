// Stand-in for the web JS bridge SDK (not on any registry): the answer a handler sends back to the page.
package com.bytedance.sdk.bridge.model;

import org.json.JSONObject;

public final class BridgeResult {
    public final int code;
    public final String message;
    public final JSONObject data;

    private BridgeResult(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static BridgeResult createSuccessResult(JSONObject data) {
        return new BridgeResult(1, "success", data);
    }

    public static BridgeResult createErrorResult(String message) {
        return new BridgeResult(0, message, null);
    }
}
