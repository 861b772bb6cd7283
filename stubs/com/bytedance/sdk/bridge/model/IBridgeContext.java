// Stand-in for the web JS bridge SDK (not on any registry): one call from a page: where the handler's answer goes.
package com.bytedance.sdk.bridge.model;

public interface IBridgeContext {
    void callback(BridgeResult result);
}
