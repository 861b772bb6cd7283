// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the native template assembler: loads a template with data, updates data and viewport, and forwards element events. It runs no JS.
package com.zenlafen.tasm;

import com.zenlafen.jsbridge.LynxModuleManager;
import com.zenlafen.tasm.base.LLog;
import com.zenlafen.tasm.behavior.ShadowNodeOwner;
import com.zenlafen.tasm.behavior.operations.UIOperationQueue;
import com.zenlafen.tasm.event.LynxCustomEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TemplateAssembler {
    public interface Callback {
        void onLoadFailed(String error);

        void onRuntimeReady();

        void onRuntimeException(String error);

        void onRedBoxException(boolean fatal, String error);

        void onLoaded();

        void onUpdatePerfReady(LynxPerfMetric perf);

        void onFirstLoadPerfReady(LynxPerfMetric perf);
    }

    private final UIOperationQueue mQueue;
    private final ShadowNodeOwner mShadowNodeOwner;
    private JSONObject mTemplate;
    private final Map<String, Object> mData = new HashMap<>();
    private String mPageVersion = "";
    private int mTemplateSize;
    private Callback mCallback;
    private LynxViewClientGroup mLoadClient;
    private LynxModuleManager mModuleManager;
    private boolean mForeground = true;
    private boolean mDestroyed;

    public TemplateAssembler(UIOperationQueue queue, ShadowNodeOwner shadowNodeOwner, LynxGroup group,
            ThreadStrategyForRendering strategy, boolean enableLayoutSafepoint) {
        mQueue = queue;
        mShadowNodeOwner = shadowNodeOwner;
    }

    public void setTemplateLoadClient(LynxViewClientGroup client) {
        mLoadClient = client;
    }

    public void initJsBridge(LynxModuleManager moduleManager, boolean forceUseLightweightJSEngine) {
        mModuleManager = moduleManager;
    }

    /**
     * There is no JS runtime in this core.
     */
    public Object getRuntime() {
        return null;
    }

    public long getNativePtr() {
        return System.identityHashCode(this);
    }

    public String getPageVersion() {
        return mPageVersion;
    }

    public int getTemplateSize() {
        return mTemplateSize;
    }

    public void loadTemplate(byte[] source, TemplateData data, String url, Callback callback) {
        load(source, data == null ? new HashMap<>() : data.toMap(), callback);
    }

    public void loadTemplate(byte[] source, String json, String url, Callback callback) {
        try {
            load(source, TemplateData.fromString(json).toMap(), callback);
        } catch (IllegalArgumentException e) {
            callback.onLoadFailed(e.getMessage());
        }
    }

    public void loadTemplate(byte[] source, Map<String, Object> data, String url, Callback callback) {
        load(source, data == null ? new HashMap<>() : data, callback);
    }

    private void load(byte[] source, Map<String, Object> data, Callback callback) {
        if (mDestroyed) {
            return;
        }
        long start = System.currentTimeMillis();
        mCallback = callback;
        mTemplateSize = source.length;
        try {
            mTemplate = new JSONObject(new String(source, StandardCharsets.UTF_8));
            mTemplate.getJSONObject("root");
        } catch (JSONException e) {
            mTemplate = null;
            callback.onLoadFailed("template error: " + e.getMessage());
            return;
        }
        mPageVersion = mTemplate.optString("version", "");
        mData.clear();
        mData.putAll(data);
        callback.onLoaded();
        try {
            mShadowNodeOwner.render(mTemplate, mData);
        } catch (JSONException e) {
            callback.onRuntimeException("template error: " + e.getMessage());
            return;
        }
        callback.onFirstLoadPerfReady(new LynxPerfMetric(System.currentTimeMillis() - start));
    }

    public void updateDataByJson(String json) {
        updateData(TemplateData.fromString(json).toMap());
    }

    public void updateData(TemplateData data) {
        updateData(data.toMap());
    }

    public void updateData(Map<String, Object> data) {
        if (mTemplate == null || mDestroyed) {
            return;
        }
        long start = System.currentTimeMillis();
        mData.putAll(data);
        try {
            mShadowNodeOwner.render(mTemplate, mData);
        } catch (JSONException e) {
            mCallback.onRuntimeException("data error: " + e.getMessage());
            return;
        }
        mCallback.onUpdatePerfReady(new LynxPerfMetric(System.currentTimeMillis() - start));
    }

    public void updateViewport(int width, int widthMode, int height, int heightMode) {
        mShadowNodeOwner.setViewport(width, height);
    }

    public void onFirstScreen() {
        LLog.i("TemplateAssembler", "first screen " + mPageVersion);
    }

    public void tryHandleLayoutOnSafePoint() {
    }

    public void onEnterForeground() {
        mForeground = true;
    }

    public void onEnterBackground() {
        mForeground = false;
    }

    public boolean isForeground() {
        return mForeground;
    }

    public void loadJS(byte[] source, String url) {
        LLog.w("TemplateAssembler", "no JS runtime, script ignored: " + url);
    }

    public void sendCustomEvent(LynxCustomEvent event) {
        LLog.d("TemplateAssembler", "event " + event.getName() + " from " + event.getTag());
    }

    public void destroy() {
        mDestroyed = true;
        mQueue.destroy();
    }
}
