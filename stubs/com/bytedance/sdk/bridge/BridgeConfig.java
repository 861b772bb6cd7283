// Stand-in for the web JS bridge SDK (not on any registry): the SDK's configuration a host hands in.
package com.bytedance.sdk.bridge;

public class BridgeConfig {
    public boolean debug;
    public String jsObjectName = "JSBridge";
}
