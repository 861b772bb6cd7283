// Stand-in for the web SDK's JS bridge of one WebView (the page container that JS methods belong to).
package com.bytedance.ies.web.bridge;

public class JsBridge implements BridgeHost {
}
