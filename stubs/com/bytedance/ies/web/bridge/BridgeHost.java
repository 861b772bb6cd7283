// Stand-in for the web SDK's bridge host (the web page container that JS methods belong to).
package com.bytedance.ies.web.bridge;

public interface BridgeHost {
}
