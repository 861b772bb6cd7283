package com.ss.android.ugc.aweme.fe.base;

import android.content.Context;

import com.bytedance.ies.web.bridge.BridgeHost;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * A method that a web page calls over the JS bridge. The page container attaches its context
 * before it hands the call on; the method answers through the Callback.
 */
public abstract class BaseCommonJavaMethod {
    protected final BridgeHost mBridgeHost;
    protected WeakReference<Context> mContextRef = new WeakReference<>(null);

    public BaseCommonJavaMethod(BridgeHost host) {
        mBridgeHost = host;
    }

    public BaseCommonJavaMethod attach(Context context) {
        mContextRef = new WeakReference<>(context);
        return this;
    }

    /** The context the page container attached, or null. */
    public Context getActContext() {
        return mContextRef.get();
    }

    public abstract void handle(JSONObject params, Callback callback);

    public interface Callback {
        void onSuccess(JSONObject data);

        void onFailure(int code, String msg);

        void onError(int code, String msg);
    }
}
