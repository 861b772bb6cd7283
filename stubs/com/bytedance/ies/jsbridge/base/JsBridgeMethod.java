// Stand-in for the ies JS bridge SDK's method base (com.bytedance.ies.jsbridge.base.JsBridgeMethod): a bridge call gets params and finishes once with a result or a failure, reported to its context.
package com.bytedance.ies.jsbridge.base;

public abstract class JsBridgeMethod<P, R> {
    private JsBridgeContext context;

    public abstract void invoke(P params, JsBridgeContext context) throws Exception;

    /** The bridge runs a call: the result or failure goes to the context's callback. */
    public final void call(P params, JsBridgeContext context) {
        this.context = context;
        try {
            invoke(params, context);
        } catch (Exception e) {
            finishWithFailure(e);
        }
    }

    public final void finishWithResult(R result) {
        if (context != null) {
            context.callback.onResult(result);
        }
    }

    public final void finishWithFailure(Throwable error) {
        if (context != null) {
            context.callback.onFailure(error);
        }
    }

    /** The page left before the call finished. */
    public void onTerminate() {
    }

    /** The bridge is torn down. */
    public void onDestroy() {
    }
}
