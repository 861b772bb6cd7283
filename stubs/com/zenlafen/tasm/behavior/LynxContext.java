// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the per-card context every UI gets.
package com.zenlafen.tasm.behavior;

import android.content.Context;
import android.content.ContextWrapper;

import com.zenlafen.jsbridge.AudioRingerState;
import com.zenlafen.react.bridge.JavaOnlyArray;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.EventEmitter;
import com.zenlafen.tasm.behavior.ui.UIBody;
import com.zenlafen.tasm.redbox.RedBoxManager;

import java.util.HashMap;
import java.util.Map;

public class LynxContext extends ContextWrapper {
    private EventEmitter mEventEmitter;
    private ImageInterceptor mImageInterceptor;
    private ExceptionHandler mExceptionHandler;
    private LynxUIOwner mLynxUIOwner;
    private TouchEventDispatcher mTouchEventDispatcher;
    private RedBoxManager mRedBoxManager;
    private Object mLynxRuntime;
    private LynxIntersectionObserverManager mIntersectionObserverManager;
    private String mTemplateUrl;
    private UIBody mUIBody;
    private final Map<String, Map<String, ReadableMap>> mKeyframes = new HashMap<>();

    public LynxContext(Context base) {
        super(base);
    }

    public EventEmitter getEventEmitter() {
        return mEventEmitter;
    }

    public void setEventEmitter(EventEmitter eventEmitter) {
        mEventEmitter = eventEmitter;
    }

    public ImageInterceptor getImageInterceptor() {
        return mImageInterceptor;
    }

    public void setImageInterceptor(ImageInterceptor interceptor) {
        mImageInterceptor = interceptor;
    }

    public void setExceptionHandlerDelegate(ExceptionHandler handler) {
        mExceptionHandler = handler;
    }

    public void handleException(Exception e) {
        if (mExceptionHandler != null) {
            mExceptionHandler.handleException(e);
        }
    }

    public LynxUIOwner getLynxUIOwner() {
        return mLynxUIOwner;
    }

    public void setLynxUIOwner(LynxUIOwner owner) {
        mLynxUIOwner = owner;
    }

    public void setTouchEventDispatcher(TouchEventDispatcher dispatcher) {
        mTouchEventDispatcher = dispatcher;
    }

    public void setRedBoxManager(RedBoxManager manager) {
        mRedBoxManager = manager;
    }

    public void setLynxRuntime(Object runtime) {
        mLynxRuntime = runtime;
    }

    public void setIntersectionObserverManager(LynxIntersectionObserverManager manager) {
        mIntersectionObserverManager = manager;
    }

    public String getTemplateUrl() {
        return mTemplateUrl;
    }

    public void setTemplateUrl(String url) {
        mTemplateUrl = url;
    }

    public UIBody getUIBody() {
        return mUIBody;
    }

    public void setUIBody(UIBody body) {
        mUIBody = body;
    }

    public void sendGlobalEvent(String name, JavaOnlyArray params) {
        if (mEventEmitter != null) {
            mEventEmitter.sendGlobalEvent(name, params);
        }
    }

    /**
     * JS modules live in the card's JS runtime, which this core does not run: there is none.
     */
    public AudioRingerState getJSModule(String name) {
        return null;
    }

    public void onGestureRecognized() {
        if (mTouchEventDispatcher != null) {
            mTouchEventDispatcher.onGestureRecognized();
        }
    }

    public void setKeyframes(String name, Map<String, ReadableMap> keyframes) {
        mKeyframes.put(name, keyframes);
    }

    public Map<String, ReadableMap> getKeyframes(String name) {
        return mKeyframes.get(name);
    }
}
