// Stand-in for the ies JS bridge SDK's call context (com.bytedance.ies.jsbridge.base.JsBridgeContext): carries the web page's callback.
package com.bytedance.ies.jsbridge.base;

public class JsBridgeContext {
    public interface Callback {
        void onResult(Object result);

        void onFailure(Throwable error);
    }

    final Callback callback;

    public JsBridgeContext(Callback callback) {
        this.callback = callback;
    }
}
