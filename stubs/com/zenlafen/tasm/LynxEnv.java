// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the engine's process-wide setup.
package com.zenlafen.tasm;

import android.app.Application;

import com.zenlafen.tasm.utils.DisplayMetricsHolder;

public class LynxEnv {
    private static final LynxEnv sInstance = new LynxEnv();
    private volatile boolean mLoaded;
    private boolean mDebug;
    private boolean mDebugMenu;
    private final LynxViewClientGroup mClient = new LynxViewClientGroup();

    public static LynxEnv inst() {
        return sInstance;
    }

    /**
     * The stand-in core is plain Java, so it is ready once init has run.
     */
    public synchronized void init(Application application) {
        DisplayMetricsHolder.updateOrInitDisplayMetrics(application);
        mLoaded = true;
    }

    public boolean isNativeLibraryLoaded() {
        return mLoaded;
    }

    public LynxViewClientGroup getLynxViewClient() {
        return mClient;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public boolean isDebugMenuEnabled() {
        return mDebugMenu;
    }

    public void setDebugMenuEnabled(boolean enabled) {
        mDebugMenu = enabled;
    }
}
